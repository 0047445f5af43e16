/*
 * Runs the load-revision menu item by handing the editor kit to the client, which does the
 * loading. Any exception becomes an error dialog and a printed stack trace.
 */
package uk.ac.ox.comlab.content_cvs.ui.client_server;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.protege.editor.owl.ui.action.ProtegeOWLAction;

import uk.ac.ox.comlab.content_cvs.client.OntologyCVSClient;

/**
 * Menu item: opens one of the local revisions in a new frame.
 */
public class LoadLocalRevisionAction extends ProtegeOWLAction {

	public void initialise() {
	}

	public void dispose() {
	}

	public void actionPerformed(ActionEvent e) {
		try {
			new OntologyCVSClient().loadLocalRevision(getOWLEditorKit());
		}
		catch (Exception err) {
			JOptionPane.showMessageDialog(getOWLEditorKit().getWorkspace(), "The local revision could not be loaded. See console for details.",
					"Content CVS Loading", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
}
