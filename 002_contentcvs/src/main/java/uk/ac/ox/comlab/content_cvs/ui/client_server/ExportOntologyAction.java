/*
 * Runs the export menu item. The server and port are asked for and saved, then passed with the
 * editor kit to the client's export request. Once that returns, the actions and options panels are
 * refreshed. Failures are shown in an error dialog and printed.
 */
package uk.ac.ox.comlab.content_cvs.ui.client_server;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.protege.editor.owl.ui.action.ProtegeOWLAction;

import uk.ac.ox.comlab.content_cvs.client.OntologyCVSClient;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;

/**
 * Menu item: exports the active ontology to the chosen server as its version 0.
 */
public class ExportOntologyAction extends ProtegeOWLAction {

	public void initialise() {
	}

	public void dispose() {
	}

	public void actionPerformed(ActionEvent e) {
		CVSConnectionDialog connectionDialog = new CVSConnectionDialog(getOWLEditorKit());
		connectionDialog.setVisible(true);
		if (!connectionDialog.OkOPtionSelected())
			return;
		connectionDialog.saveServers();
		connectionDialog.savePorts();
		try {
			new OntologyCVSClient().exportOntologyRequest(connectionDialog.getSelectedServer(), connectionDialog.getSelectedPort(), getOWLEditorKit());
			// Reached only if the export threw nothing, and needs both panels already registered
			// with the panel manager.
			CVS_PanelManager.getCVSActionsPanel().setLocalRevisionFields();
			CVS_PanelManager.getSVNOptionsPanel().setNewLocalChanges();
		}
		catch (Exception err) {
			JOptionPane.showMessageDialog(getOWLEditorKit().getWorkspace(),
					"The export could not be performed. Perhaps the communication with the server\nwas not establised properly. See console for details.",
					"Content CVS Export", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
}
