// Stand-in for the Protégé 4.0 host (no registry serves it): JOptionPane plus the dialog that shows a
// component and gives the focus to one of its parts.
package org.protege.editor.core.ui.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class JOptionPaneEx extends JOptionPane {

	/** Shows the content in a modal dialog; returns the chosen option, or CLOSED_OPTION. */
	public static int showConfirmDialog(JComponent parent, String title, JComponent content, int messageType, int optionType,
			final JComponent defaultFocusedComponent) {
		JOptionPane optionPane = new JOptionPane(content, messageType, optionType);
		JDialog dialog = optionPane.createDialog(parent, title);
		if (defaultFocusedComponent != null)
			dialog.addWindowFocusListener(new WindowAdapter() {
				public void windowGainedFocus(WindowEvent e) {
					defaultFocusedComponent.requestFocusInWindow();
					e.getWindow().removeWindowFocusListener(this);
				}
			});
		dialog.setVisible(true);
		dialog.dispose();
		Object value = optionPane.getValue();
		return value instanceof Integer ? (Integer) value : CLOSED_OPTION;
	}
}
