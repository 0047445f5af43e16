// Stand-in for the Protégé 4.0 host (no registry serves it): the folder chooser of its UI utilities.
package org.protege.editor.core.ui.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class UIUtil {

	/** The folder the user picks, or null when the chooser is cancelled. */
	public static File chooseFolder(Component parent, String title) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
