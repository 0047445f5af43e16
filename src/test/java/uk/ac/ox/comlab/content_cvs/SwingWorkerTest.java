/*
 * Checks that creating a SwingWorker subclass alone starts its work: construct runs off the event
 * dispatch thread, finished runs on it, and get returns what construct produced.
 */
package uk.ac.ox.comlab.content_cvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class SwingWorkerTest {

	@Test
	public void creatingTheWorkerRunsConstructOffTheEventThreadThenFinishedOnIt() throws Exception {
		// Each callback writes one slot; finished counts the latch down, after construct has
		// returned.
		final boolean[] onEventThread = new boolean[2];
		final CountDownLatch done = new CountDownLatch(1);
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				onEventThread[0] = SwingUtilities.isEventDispatchThread();
				return "value";
			}
			public void finished() {
				onEventThread[1] = SwingUtilities.isEventDispatchThread();
				done.countDown();
			}
		};
		// No start call is made; the test fails if finished has not run within ten seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertFalse(onEventThread[0]);
		assertTrue(onEventThread[1]);
		assertEquals("value", worker.get());
	}
}
