package uk.ac.ox.comlab.content_cvs.client;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.io.RDFXMLOntologyFormat;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSActionsPanel;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

/**
 * All work runs in the constructor, as in CVSUpdateAction. A commit carries no base version, so
 * it is refused here while the server holds a version other than the local one; otherwise the
 * active ontology is saved to its local file, sent as the next version, and becomes the new base.
 */
public class CVSCommitAction {

	private LocalCVSPropertiesReader propReader = new LocalCVSPropertiesReader();
	private LocalCVSPropertiesWriter propWriter = new LocalCVSPropertiesWriter();
	private OntologyCVSClient client = new OntologyCVSClient();

	public CVSCommitAction(OWLEditorKit owlEditorKit) {
		CVSActionsPanel actionsPanel = CVS_PanelManager.getCVSActionsPanel();
		try {
			if (JOptionPane.showConfirmDialog(owlEditorKit.getWorkspace(), "This action will send the local copy to the repository as a new version.",
					"Content CVS Commit", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				String uri = actionsPanel.getURILocalOntology();
				String server = actionsPanel.getCVSServer4Ontology();
				int port = actionsPanel.getCVSPort4Ontology();
				int version = Integer.valueOf(actionsPanel.getVersionLocalOntology());
				if (client.getCurrentVersionNumber(server, String.valueOf(port), uri) != version) {
					actionsPanel.setExternalVersionChangeFlag(true);
					JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "The repository holds a newer version. An 'UPDATE' is necessary before the commit.",
							"Content CVS Commit", JOptionPane.WARNING_MESSAGE);
					return;
				}
				// The commit sends the local file, so the active ontology is written to it first
				owlEditorKit.getModelManager().getOWLOntologyManager().saveOntology(owlEditorKit.getModelManager().getActiveOntology(),
						new RDFXMLOntologyFormat(), propReader.getOntologyFileURI(uri));
				if (!client.commitRequest(server, port, uri)) {
					JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "The repository did not accept the commit.",
							"Content CVS Commit", JOptionPane.ERROR_MESSAGE);
					return;
				}
				propWriter.updateOntologyVersion(uri, String.valueOf(version + 1));
				actionsPanel.setVersionLocalOntology(version + 1);
				actionsPanel.setExternalVersionChangeFlag(false);
				// The committed copy is the base of the next local changes
				Utilities.copyFile2File(new File(propReader.getOntologyFileURI(uri)), new File(propReader.getBaseOntologyFilePath(uri)));
				JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "The commit has been performed. The repository version is now " + (version + 1) + ".",
						"Content CVS Commit", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (IOException err) {
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),
					"An 'IOError' was produced. Perhaps the communication with the server\nwas not establised properly or a CVS property file could not be read.",
					"Content CVS Commit", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
		catch (Exception err) {
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "Error committing the ontology. See console for details.",
					"Content CVS Commit", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
}
