/*
 * Offers two centred buttons: one previews the inferred impact of the chosen merge, the other
 * builds the reconciled ontology and opens it in a new Protege frame. Both start disabled and are
 * switched together through enableButtons. The preview listener empties three inference
 * collections in CVS_KnowledgeManager and then constructs a PreviewReconciledImpactAction from the
 * model manager and editor kit. The merge listener builds the merged ontology from the selected
 * local and repository axioms, asks for a file path, saves the ontology through
 * PerformMergingAction and loads the saved file with the editor kit factory matching the current
 * one. Failures are reported in error dialogs instead of being propagated.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.protege.editor.core.ProtegeManager;
import org.protege.editor.core.editorkit.EditorKitFactoryPlugin;
import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;

import uk.ac.ox.comlab.content_cvs.inferred.OntologyInferredDifferences;
import uk.ac.ox.comlab.content_cvs.inferred.PreviewReconciledImpactAction;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.panels.merging.PerformMergingAction;
import uk.ac.ox.comlab.content_cvs.ui.panels.merging.PerformMergingDialogPanel;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class CVSPreviewButtonsPanel extends JPanel {

	/**
	 * Both buttons are created with the panel and configured in the constructor.
	 */
	private JButton previewButton = new JButton();
	private JButton mergeButton = new JButton();
	
	private OWLModelManager owlmanager;
	private OWLEditorKit owlEditorKit;

	public CVSPreviewButtonsPanel(OWLModelManager m, OWLEditorKit oek) {
		this.owlmanager=m;
		this.owlEditorKit=oek;
		
		FlowLayout layout=new FlowLayout();
        layout.setAlignment(FlowLayout.CENTER);
        this.setLayout(layout);

        previewButton.setText("PREVIEW IMPACT OF CUSTOM MERGING");
        previewButton.addActionListener(new previewButtonListener());
        previewButton.setIcon(Icons.getPreviewIcon());
        // Both buttons get the same 250x25 preferred size so they line up at equal width.
        previewButton.setPreferredSize(new Dimension(250,25));
        previewButton.setEnabled(false);

        mergeButton.setText("PREVIEW MERGING IN A NEW FRAME");
        mergeButton.addActionListener(new PerformMergingListener());
        mergeButton.setIcon(Icons.getMergeIcon());
        mergeButton.setPreferredSize(new Dimension(250,25));
        mergeButton.setEnabled(false);

        this.add(previewButton);
        // Four single-space labels form the gap between the two buttons.
        this.add(new JLabel(" "));
        this.add(new JLabel(" "));
        this.add(new JLabel(" "));
        this.add(new JLabel(" "));
        this.add(mergeButton);
	}
	
	public void enableButtons(boolean bool)
	{
		mergeButton.setEnabled(bool);
		previewButton.setEnabled(bool);
	}
	
	public void dispose(){
		
	}
	
	/**
	 * Listener for previewing the impact of the custom merge
	 */
	private class previewButtonListener implements ActionListener 
	{
		long init;
		long fin;
		ReasonerAccess localReasonerManager;
		ReasonerAccess repoReasonerManager;
		ReasonerAccess reconciledReasonerManager;
		OntologyInferredDifferences differenceManager;

		public void actionPerformed(ActionEvent arg0) {
			try{
				// The three inference collections are emptied before each preview so results from
				// an earlier run do not carry over.
				CVS_KnowledgeManager.clearInferences2Delete();
				CVS_KnowledgeManager.clearLocalInferences2add();
				CVS_KnowledgeManager.clearRepositoryInferences2add();
				// The action is constructed only for its effect; the instance is not kept.
				new PreviewReconciledImpactAction(owlmanager,owlEditorKit);

			}catch (Exception err) {
				System.err
						.println("An unexpected error occurred, perhaps the difference was not perfomed yet");
				JOptionPaneEx
						.showConfirmDialog(
								owlEditorKit.getWorkspace(),
								"An unexpected error occurred, perhaps the difference was not perfomed yet",
								"Impact Preview", JOptionPaneEx.DEFAULT_OPTION,
								JOptionPaneEx.ERROR_MESSAGE);
				err.printStackTrace();
			}
		}
	}
	
	private class PerformMergingListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent arg0) {
			try{
				JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
					"This option will create a reconciled ontology with the selected axiom from the difference\n(and the intersection of compared ontologies). The result ontology will be displayed in a new Protege Frame.",
					"Reconciled Ontology Creation",
					JOptionPaneEx.DEFAULT_OPTION, JOptionPaneEx.INFORMATION_MESSAGE);
				
				// The merged ontology must be built before the dialog panel is created, since the
				// panel is given the merged ontology's URI string.
				CVS_KnowledgeManager.createMergedOntologyOntology(CVS_KnowledgeManager.getSelectedLocalAxioms(), CVS_KnowledgeManager.getSelectedRepositoryAxioms());
				PerformMergingAction performMergingAction=new PerformMergingAction(owlEditorKit);			
			
				PerformMergingDialogPanel panel = new PerformMergingDialogPanel(CVS_KnowledgeManager.getMergedOntology().getURI().toString());
				// Only OK continues; cancelling or closing the dialog skips saving and opening
				// entirely.
				int ret = JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(),"Select the local-phisical URI for the reconciled ontology.", panel, JOptionPaneEx.PLAIN_MESSAGE, JOptionPaneEx.OK_CANCEL_OPTION, panel.getMainPanel());		
				
				if (ret == JOptionPaneEx.OK_OPTION) {
					// An empty path stops here with an error dialog, before anything is written.
					if (panel.getPhysicalModuleURI().equals("")){
						JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
								"The physical URI has not been defined. The reconciled ontology will not be created." ,	"Error storing reconciled ontology.", JOptionPaneEx.DEFAULT_OPTION, JOptionPaneEx.ERROR_MESSAGE);
						return;
					}
					
					try{
						// Ensure that URI is correctly done
						String path4Reconciled = panel.getPhysicalModuleURI().replace("\\", "//");
						File file4Reconciled = new File(path4Reconciled);
	
						performMergingAction.saveReconciled(CVS_KnowledgeManager.getMergedOntManager(), CVS_KnowledgeManager.getMergedOntology(),
								file4Reconciled.toURI());
					}catch (Exception err) {
						JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
								"The given phisical URI for the ontology is not correct.\nBe careful with Windows-like paths.", "Reconciled Ontology Creation" , JOptionPaneEx.DEFAULT_OPTION, JOptionPaneEx.ERROR_MESSAGE);
						return;
					}
					
					// Open in a separated frame of the Protege environment
					Iterator<EditorKitFactoryPlugin> it = ProtegeManager.getInstance().getEditorKitFactoryPlugins().iterator();
					EditorKitFactoryPlugin ek;
					while(it.hasNext())
					{
						ek=it.next();
						if (ek.getId().equals(owlEditorKit.getEditorKitFactory().getId())) {
							ProtegeManager.getInstance().loadAndSetupEditorKitFromURI(ek, performMergingAction.getPhysicalURI());
							break;
						}
					}					
				}		
			}catch (Exception err) {
				System.err.println("An unexpected error occurred, perhaps the difference was not perfomed yet");
				JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
						"An unexpected error occurred, perhaps the difference was not perfomed yet", 
						"Reconciled Ontology Creation", JOptionPaneEx.DEFAULT_OPTION, JOptionPaneEx.ERROR_MESSAGE);
				err.printStackTrace();
			}
		}		
	}
}
