/*
 * Builds a row of two buttons that act on the difference stored in CVS_KnowledgeManager. The
 * preview button clears the three inference sets held there and constructs
 * PreviewReconciledImpactAction with the model manager and editor kit. The merge button builds the
 * merged ontology from the selected local and repository axioms and asks for a file path through
 * PerformMergingDialogPanel. It then saves the ontology with PerformMergingAction and opens the
 * saved file in a new workspace. Both handlers catch every exception, print its stack trace and
 * show an error dialog instead of letting it leave the event handler.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.merging;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * This class represents the panel with the merging preview and merging actions
 */
public class MergingActionsPanel extends JPanel{

  private JButton previewButton = new JButton();
  private JButton mergeButton = new JButton();
  
  private OWLModelManager owlmanager;

  private OWLEditorKit owleditorKit;
    
  /**
   * Constructor that instanciates all the graphic components
   */
  public MergingActionsPanel(OWLModelManager owlmanager, OWLEditorKit kit){
  	this.owlmanager = owlmanager;
  	this.owleditorKit = kit;
  	
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.CENTER);

    this.setLayout(flowLayout);

    previewButton.setText("PREVIEW IMPACT OF CUSTOM MERGING");
    previewButton.addActionListener(new previewButtonListener());
    previewButton.setIcon(Icons.getPreviewIcon());
    previewButton.setPreferredSize(new Dimension(250, 25));
    
    mergeButton.setText("PERFORM MERGING");
    mergeButton.addActionListener(new PerformMergingListener());
    mergeButton.setIcon(Icons.getMergeIcon());
    mergeButton.setPreferredSize(new Dimension(250, 25));
    
    this.add(previewButton);
    // Four blank labels act as spacing between the two buttons in the centred flow layout.
    this.add(new JLabel(" "));
    this.add(new JLabel(" "));
    this.add(new JLabel(" "));
    this.add(new JLabel(" "));
    this.add(mergeButton);
    
  }
  
  
  public void dispose() {
  }
  
  private class previewButtonListener implements ActionListener{
    long init, fin;
    ReasonerAccess localReasonerManager, repoReasonerManager, reconciledReasonerManager;
    OntologyInferredDifferences differenceManager;
    public void actionPerformed(ActionEvent e) {
         try{  
  
           // The three inference sets are emptied before each preview, so results from an earlier
           // preview are not mixed into the new one.
           CVS_KnowledgeManager.clearInferences2Delete();
           CVS_KnowledgeManager.clearLocalInferences2add();
           CVS_KnowledgeManager.clearRepositoryInferences2add();
           
           // Constructing the action is the whole call; the instance is not kept.
           new PreviewReconciledImpactAction(owlmanager, owleditorKit);
           
         }catch(Exception err){
           System.err.println("An unexpected error occurred, perhaps the difference was not perfomed yet");
           JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(), 
               "An unexpected error occurred, perhaps the difference was not perfomed yet", 
               "Impact Preview", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
           err.printStackTrace();
         }
      }
   }
  
  private class PerformMergingListener implements ActionListener{   
    public void actionPerformed(ActionEvent e) {
        try{
          JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(),
              "This option will create a reconciled ontology with the selected axiom from the difference\n"+
              "(and the intersection of compared ontologies). The result ontology will be displayed in a new Protege Frame.",
              "Reconciled Ontology Creation", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          
          // The merged ontology is built from the current selections before the path dialog opens,
          // and its URI supplies the dialog's default file name.
          CVS_KnowledgeManager.createMergedOntologyOntology(CVS_KnowledgeManager.getSelectedLocalAxioms(), 
                                                        CVS_KnowledgeManager.getSelectedRepositoryAxioms());

          PerformMergingAction performMergingAction = new PerformMergingAction(owleditorKit);
          
          PerformMergingDialogPanel panel = new PerformMergingDialogPanel(CVS_KnowledgeManager.getMergedOntology().getURI().toString());
          
          // Only OK is acted on; cancelling or closing the dialog leaves the merged ontology built
          // but not saved.
          int ret = JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(), 
              "Select the local-phisical URI for the reconciled ontology.", panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, panel.getMainPanel());
          
          // An empty path field skips saving and opening and shows the error dialog in the else
          // branch.
          if (ret == JOptionPane.OK_OPTION){
          
            //if local physical URI selected
            if (!panel.getPhysicalModuleURI().equals("")){
              //create reconciled ontology with user given name to phisical URI
              try{
                String path4Reconciled = panel.getPhysicalModuleURI().replace("\\", "//");
                // toURI makes the path absolute, so a bare name such as "out.owl" resolves against
                // the working directory.
                File file4Reconciled = new File(path4Reconciled);
                
                // saveReconciled records the physical URI before writing, so getPhysicalURI below
                // returns this file's URI. A failed save is rethrown, caught here, and the method
                // returns before any workspace opens.
                performMergingAction.saveReconciled(
                    CVS_KnowledgeManager.getMergedOntManager(), 
                    CVS_KnowledgeManager.getMergedOntology(), 
                    file4Reconciled.toURI());
              }catch (Exception err){
                JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(), 
                    "The given phisical URI for the module is not correct.\n" 
                        + "Be careful with Windows-like paths.",
                    "Reconciled Ontology Creation", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
              }
              
              //open a new workspace with that ontology
              for (EditorKitFactoryPlugin plugin : ProtegeManager.getInstance()
                  .getEditorKitFactoryPlugins()){
                // Only the plugin whose id matches the current editor kit's factory is used, so
                // the new workspace is of the same kind; if none matches, the file stays saved and
                // nothing opens.
                if (plugin.getId().equals(
                    owleditorKit.getEditorKitFactory().getId())){
                  ProtegeManager.getInstance().loadAndSetupEditorKitFromURI(
                      plugin, 
                      performMergingAction.getPhysicalURI());
                  break;
                }
              }
            }else{
              JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(),
                  "The physical URI has not been defined. The reconciled ontology will not be created.",
                  "Error storing reconciled ontology.", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
          }
          
        }catch(Exception ex){
          System.err.println("An unexpected error occurred, perhaps the difference was not perfomed yet");
          JOptionPaneEx.showConfirmDialog(owleditorKit.getWorkspace(), 
              "An unexpected error occurred, perhaps the difference was not perfomed yet", 
              "Reconciled Ontology Creation", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
          ex.printStackTrace();
        }
      }
   }
}
