/*
 * Runs the conflict solution once the user confirms. It turns the knowledge manager's local
 * difference changes and selected repository axioms into one change list, applies that list to the
 * active ontology through the model manager, and saves. It then moves the fetched repository
 * revision file onto the base path and records the remote version in both the properties file and
 * the actions panel. Any exception stops the remaining steps, leaves the earlier steps done, and
 * is shown in a dialog.
 */
package uk.ac.ox.comlab.content_cvs.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSActionsPanel;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

/**
 * All work runs in the constructor. After a conflicting update, the active ontology becomes the
 * shared axioms plus the selected local and repository changes, the fetched revision becomes the
 * base with its version, and the conflict status is cleared; the merge is then a local change to
 * commit.
 */
public class CVSSolveAction {

	private LocalCVSPropertiesReader propReader = new LocalCVSPropertiesReader();
	private LocalCVSPropertiesWriter propWriter = new LocalCVSPropertiesWriter();

	public CVSSolveAction(OWLEditorKit owlEditorKit) {
		CVSActionsPanel actionsPanel = CVS_PanelManager.getCVSActionsPanel();
		try {
			if (JOptionPane.showConfirmDialog(owlEditorKit.getWorkspace(), "This action will merge the selected local and repository axioms in the local copy\n" +
					"and set the conflict status as solved.", "Content CVS Solve", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				String uri = actionsPanel.getURILocalOntology();
				OWLOntology localOnt = owlEditorKit.getModelManager().getActiveOntology();
				List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
				// A local change whose axiom the user did not keep is taken out of the active
				// ontology; kept ones need no change.
				for (OWLAxiomSVNChange ax : CVS_KnowledgeManager.getLocalDifferenceChanges()) {
					if (!CVS_KnowledgeManager.isAxiomInSelectedLocal(ax.getAxiom()))
						changes.add(new RemoveAxiom(localOnt, ax.getAxiom()));
				}
				// Only the repository axioms the user selected are added; the others never enter
				// the local copy.
				for (OWLAxiomSVNChange ax : CVS_KnowledgeManager.getSelectedRepositoryAxioms()) {
					changes.add(new AddAxiom(localOnt, ax.getAxiom()));
				}
				owlEditorKit.getModelManager().applyChanges(changes);
				owlEditorKit.handleSave();
				// The copy must come before the delete: the fetched revision becomes the new base
				// file, whose write time LocalChangeHistoryManager watches to compare the active
				// ontology again.
				File fileRepository = new File("contentCVS_local/" + propReader.getOntologyFolder(uri) + "/repository.version.owl");
				Utilities.copyFile2File(fileRepository, new File(propReader.getBaseOntologyFilePath(uri)));
				Utilities.deleteFile(fileRepository);
				// The remote version itself, not one more, is stored, so the server check in
				// CVSCommitAction matches and the next commit sends remote + 1.
				propWriter.updateOntologyVersion(uri, String.valueOf(actionsPanel.getRemoteVersion()));
				actionsPanel.setVersionLocalOntology(actionsPanel.getRemoteVersion());
				actionsPanel.setExternalVersionChangeFlag(false);
				actionsPanel.setConlictFlag(false);
				CVS_KnowledgeManager.clearSelectedLocalAxioms();
				CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
				JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "The conflict has been solved in the local copy. A 'COMMIT' will send it to the repository.",
						"Content CVS Solve", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (Exception err) {
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), "Error solving the conflict in the local CVS space. See console for details.",
					"Content CVS Solve", JOptionPane.ERROR_MESSAGE);
			err.printStackTrace();
		}
	}
}
