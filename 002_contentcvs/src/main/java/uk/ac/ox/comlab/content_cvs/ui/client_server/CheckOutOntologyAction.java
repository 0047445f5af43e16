/*
 * Runs the check-out menu item. It asks for a server and port, saves them, fetches the server's
 * ontologies with each one's latest version number, and lets the user pick an ontology and then a
 * version before asking the client to check it out. Closing any dialog without a choice ends the
 * action quietly. Any exception is shown as an error dialog and its stack trace printed.
 */
package uk.ac.ox.comlab.content_cvs.ui.client_server;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JOptionPane;

import org.protege.editor.owl.ui.action.ProtegeOWLAction;

import uk.ac.ox.comlab.content_cvs.client.OntologyCVSClient;

/**
 * Menu item: checks out a version of one of the server's ontologies and opens it in a new frame.
 */
public class CheckOutOntologyAction extends ProtegeOWLAction {

	public void initialise() {
	}

	public void dispose() {
	}

	public void actionPerformed(ActionEvent e) {
		CVSConnectionDialog connectionDialog = new CVSConnectionDialog(getOWLEditorKit());
		connectionDialog.setVisible(true);
		// The server and port lists are saved before any request, so they are kept even if the
		// connection then fails.
		if (!connectionDialog.OkOPtionSelected())
			return;
		connectionDialog.saveServers();
		connectionDialog.savePorts();
		String server = connectionDialog.getSelectedServer();
		String port = connectionDialog.getSelectedPort();
		try {
			OntologyCVSClient client = new OntologyCVSClient();
			Map<String,Integer> ontologies = client.availableOntologiesRequest(server, port);
			// Stops on an empty map, because uris[0] below needs at least one entry.
			if (ontologies.isEmpty()) {
				JOptionPane.showMessageDialog(getOWLEditorKit().getWorkspace(), "There are no ontologies in the repository.",
						"Content CVS Check Out", JOptionPane.WARNING_MESSAGE);
				return;
			}
			Object[] uris = ontologies.keySet().toArray();
			Object uri = JOptionPane.showInputDialog(getOWLEditorKit().getWorkspace(), "Select an ontology of the repository to be checked out",
					"Content CVS Check Out", JOptionPane.QUESTION_MESSAGE, null, uris, uris[0]);
			if (uri == null)
				return;
			int lastVersion = ontologies.get(uri);
			// Versions are listed newest first, from lastVersion down to 0; with lastVersion 3 the
			// choices are 3, 2, 1, 0, and 3 is preselected.
			Integer[] versions = new Integer[lastVersion + 1];
			for (int i = 0; i <= lastVersion; i++)
				versions[i] = lastVersion - i;
			Object version = JOptionPane.showInputDialog(getOWLEditorKit().getWorkspace(), "Select the version to be checked out",
					"Content CVS Check Out", JOptionPane.QUESTION_MESSAGE, null, versions, versions[0]);
			if (version == null)
				return;
			// The last argument is true only when the newest version was chosen.
			client.checkOutRequest(server, port, getOWLEditorKit(), uri.toString(), (Integer) version, (Integer) version == lastVersion);
		}
		catch (Exception err) {
			JOptionPane.showMessageDialog(getOWLEditorKit().getWorkspace(),
					"The check out could not be performed. Perhaps the communication with the server\nwas not establised properly. See console for details.",
					"Content CVS Check Out", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
}
