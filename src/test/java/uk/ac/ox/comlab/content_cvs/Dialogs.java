package uk.ac.ox.comlab.content_cvs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Answers the dialogs the code opens, as a user would: each in turn takes the next answer given
 * (an option such as JOptionPane.OK_OPTION, the value to choose in an input dialog, or a Consumer
 * that fills the dialog and presses its button), or OK with the
 * proposed value when none is left. What each option-pane dialog said is kept.
 */
public class Dialogs implements AutoCloseable {
	public final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	private final LinkedList<Object> answers = new LinkedList<Object>();
	private final List<Object> answered = new ArrayList<Object>();
	// a dialog is answered on the tick after it is first seen, once its modal wait has begun
	private final List<Window> showing = new ArrayList<Window>();
	private final Timer timer = new Timer(100, e -> answer());

	public Dialogs(Object... answers) {
		Collections.addAll(this.answers, answers);
		timer.start();
	}

	@SuppressWarnings("unchecked")
	private void answer() {
		for (Window window : Window.getWindows()) {
			if (!(window instanceof JDialog) || !window.isShowing())
				continue;
			if (!showing.contains(window)) {
				showing.add(window);
				continue;
			}
			JOptionPane pane = find(window);
			// a Consumer answers an option-pane dialog too when a field of it needs filling
			if (pane == null || !answered.contains(pane) && !answers.isEmpty() && answers.getFirst() instanceof Consumer) {
				if (!answered.contains(window) && !answers.isEmpty() && answers.getFirst() instanceof Consumer) {
					Collections.addAll(answered, window, pane);
					((Consumer<JDialog>) answers.removeFirst()).accept((JDialog) window);
				}
				continue;
			}
			if (answered.contains(pane))
				continue;
			answered.add(pane);
			seen.add(((JDialog) window).getTitle() + ": " + text(pane.getMessage()));
			Object answer = answers.isEmpty() ? null : answers.removeFirst();
			if (pane.getWantsInput() || pane.getSelectionValues() != null) {
				pane.setInputValue(answer != null ? answer : pane.getInitialSelectionValue());
				pane.setValue(JOptionPane.OK_OPTION);
			} else {
				pane.setValue(answer != null ? answer : JOptionPane.OK_OPTION);
			}
		}
	}

	/** Presses the button of the dialog with that text. */
	public static void press(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText().trim()))
				((javax.swing.AbstractButton) child).doClick();
			else if (child instanceof Container)
				press((Container) child, text);
		}
	}

	private static JOptionPane find(Component c) {
		if (c instanceof JOptionPane)
			return (JOptionPane) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane pane = find(child);
				if (pane != null)
					return pane;
			}
		return null;
	}

	private static String text(Object message) {
		if (message instanceof Component) {
			StringBuilder text = new StringBuilder();
			collect((Component) message, text);
			return text.toString();
		}
		return String.valueOf(message);
	}

	private static void collect(Component c, StringBuilder text) {
		if (c instanceof javax.swing.JLabel)
			text.append(((javax.swing.JLabel) c).getText()).append(' ');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, text);
	}

	public void close() {
		timer.stop();
	}
}
