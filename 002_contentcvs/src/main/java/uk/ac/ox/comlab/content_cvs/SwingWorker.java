package uk.ac.ox.comlab.content_cvs;

import javax.swing.SwingUtilities;

/**
 * A task run off the event thread: construct() runs in a thread of its own, then finished() runs
 * on the event thread. Creating the worker starts it, since its users never call a start method.
 */
public abstract class SwingWorker {

	private final Thread thread;
	private volatile Object value;

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					value = construct();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * Computes the value, off the event thread.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event thread once construct() has returned.
	 */
	public void finished() {
	}

	/**
	 * Waits for construct() and returns its value (null if it failed or the wait was interrupted).
	 */
	public Object get() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return value;
	}
}
