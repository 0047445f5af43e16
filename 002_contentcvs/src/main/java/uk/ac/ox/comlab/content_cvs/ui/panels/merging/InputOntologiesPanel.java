/*
 * Builds the panel where the user enters the physical URI of an external ontology version and
 * starts a structural difference against the active local ontology. Pressing the button clears the
 * axiom selections held in CVS_KnowledgeManager, enables the conflict checker panel's buttons,
 * reinitialises the reasoners and then runs structuralDiffAction. That method loads both
 * ontologies and lets the strategy compute their difference. It stores the intersection and both
 * difference lists in CVS_KnowledgeManager, then fills the two conflict axiom components with one
 * frame section per group name. State is shared through the static managers, so other panels read
 * what this one stores.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.merging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class InputOntologiesPanel extends JPanel{

  /**
   * Both components come from CVS_PanelManager rather than being built here, so the sections added
   * by structuralDiffAction appear wherever the panel manager has placed them.
   */
  private ConflictAxiomsComponent localConflictAxiomsComponent;
  private ConflictAxiomsComponent externalConflictAxiomsComponent;

  private OWLModelManager owlmanager;
	private OWLEditorKit owlEditorKit;
	
	private CVS_Strategy svn_strategy;
	
	private JTextField externalURIField;
	
  private JButton contrastPossibleConflictsButton = new JButton();

	/**
	 * This constructor builds the external URI field and the structural difference button
	 */
	public InputOntologiesPanel(OWLEditorKit owlEditorKit){
		this.owlEditorKit = owlEditorKit;
    this.owlmanager = owlEditorKit.getModelManager();
    
    this.localConflictAxiomsComponent = CVS_PanelManager.getLocalConflictAxiomsComponent();
    this.externalConflictAxiomsComponent = CVS_PanelManager.getExternalConflictAxiomsComponent();
    
    // The strategy holds the result of its last performDifference call, and the getters in
    // structuralDiffAction read that result.
    this.svn_strategy = StrategyFactory.getSVN_Strategy(1);
    
    this.setLayout(new BorderLayout());
	  
    this.add(createURITextField(), BorderLayout.CENTER);
    this.add(createContrastChangesButton(), BorderLayout.SOUTH);
    
	}
	
  private JPanel createContrastChangesButton(){
    FlowLayout flowLayout_center = new FlowLayout();
    flowLayout_center.setAlignment(FlowLayout.CENTER);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(flowLayout_center);

    contrastPossibleConflictsButton.setText("PERFORM STRUCTURAL DIFFERENCE");
    contrastPossibleConflictsButton.setToolTipText("Performs structural difference between active local ontology version and introduced external ontology version.");
    contrastPossibleConflictsButton.setIcon(Icons.getExternalConflictCheckingIcon());
    contrastPossibleConflictsButton.addActionListener(new checkConflictButtonListener());
    contrastPossibleConflictsButton.setPreferredSize(new Dimension(250, 25));

    buttonPanel.add(contrastPossibleConflictsButton);
    
    return buttonPanel;
  }

	private JPanel createURITextField(){
    JPanel URITextFieldPanel = new JPanel(new FlowLayout());
    
    // Read on every button press; its text goes unchanged to loadRepositoryOntology and is echoed
    // in the error dialog.
    externalURIField = new JTextField();
    externalURIField.setPreferredSize(new Dimension(550, 20));
    
    JTextArea help = new JTextArea();
    help.setEditable(false);
    help.setText("Supported URI formats:\n" 
          + "         Web and Ftp sites:  http://myweb/MyOnt.owl  |  ftp://myftp/MyOnt.owl.owl\n" 
          + "         Local files:  file:/tmp/MyOnt.owl  |  file:/C:/ontologies/MyOnt.owl");
    
    URITextFieldPanel.add(externalURIField);
    URITextFieldPanel.add(help);

    URITextFieldPanel
        .setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            "PHYSICAL URI OF EXTERNAL ONTOLOGY VERSION"));
    
    return URITextFieldPanel;
  
	}

	private void structuralDiffAction(){
	  
	  // Clearing both views before loading means a failed load leaves them empty rather than
	  // showing sections from an earlier difference.
	  localConflictAxiomsComponent.resetFrameSections();
    externalConflictAxiomsComponent.resetFrameSections();
	  
	  OWLOntology externalOnt, localOnt;
	  try {
	    long init = Calendar.getInstance().getTimeInMillis();
	    // The external ontology is loaded first, then the active ontology is set as the local one,
	    // and unifyURIs runs only after both are in place. Any exception from these three calls
	    // shows the dialog below and returns before any difference is computed.
	    externalOnt = CVS_KnowledgeManager.loadRepositoryOntology(externalURIField.getText());
      localOnt = CVS_KnowledgeManager.setLocalOntology(owlmanager.getOWLOntologyManager(), owlmanager.getActiveOntology());
      CVS_KnowledgeManager.unifyURIs();
      long fin = Calendar.getInstance().getTimeInMillis();
      // Elapsed milliseconds divided by 1000.0 give seconds, e.g. 1500 ms prints 1.5.
      System.out.println("TOTAL TIME LOADING ONTOLOGIES (s): " + (((double)fin-init)/1000.0));
    } catch (Exception ex) {
      System.err.println("Error loading ontologies from URI: ");
      System.err.println("Invalid URI Format:\n"
          + externalURIField.getText());
      
      JOptionPaneEx.showConfirmDialog(
          owlEditorKit.getWorkspace(),
          "The introduced URI format is not valid:\n"
              + externalURIField.getText(),
          "Structural Difference", JOptionPane.DEFAULT_OPTION,
          JOptionPane.ERROR_MESSAGE);
      
      return;
    }
    
    long init = Calendar.getInstance().getTimeInMillis();
    // performDifference must run before every getter below, since they read the groups and lists
    // it produced.
    svn_strategy.performDifference(localOnt, externalOnt);
    
    //STORE INFORMATION
    CVS_KnowledgeManager.setBaseOntologyAxioms(svn_strategy.getIntersectionList());
    
    // Each group maps a section name to its changed axioms; only the key sets are compared below,
    // while the sets themselves are handed to the components.
    Map<String, Set<OWLAxiomSVNChange>> localDifferences = svn_strategy.getLocalConflictiveAxiomGroups();
    CVS_KnowledgeManager.setLocalDifferences(svn_strategy.getLocalDifferenceList());
    
    Map<String, Set<OWLAxiomSVNChange>> externalDifferences = svn_strategy.getExternalConflictiveAxiomGroups();
    CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy.getExternalDifferenceList());
    
    CVS_KnowledgeManager.setODelta();
    CVS_KnowledgeManager.setSignatureDifference();
    
    long fin = Calendar.getInstance().getTimeInMillis();
    System.out.println("TOTAL TIME PERFORMING DIFFERENCE (s): " + (((double)fin-init)/1000.0));
    

    init = Calendar.getInstance().getTimeInMillis();

    // Splits the section names into three disjoint sets. Example: local keys {A, B} and external
    // keys {B, C} give intersection {B}, local-only {A} and external-only {C}. Copies are made
    // because retainAll or removeAll on a map's keySet would remove entries from the map itself.
    Set<String> intersection = new HashSet<String>(localDifferences.keySet());
    intersection.retainAll(externalDifferences.keySet());
    
    Set<String> localIndependentAxioms = new HashSet<String>(localDifferences.keySet());
    localIndependentAxioms.removeAll(intersection);
    
    Set<String> externalIndependentAxioms = new HashSet<String>(externalDifferences.keySet());
    externalIndependentAxioms.removeAll(intersection);
    
    //Cycle through Intersection Frames
    int color_id = 1; //freestanding means 22
    // Each shared section is added to both components with the roles swapped: the component's own
    // group first, the other side's second, and the same color id so the pair matches across
    // views. In this method the last argument is 0 on the local component and 1 on the external
    // one, and the fifth is 0 for shared sections and 1 for one-sided ones.
    for (String section_name : intersection){      
      this.localConflictAxiomsComponent.addFrameSection(
          section_name, 
          localDifferences.get(section_name),
          externalDifferences.get(section_name),
          color_id,
          0,
          0);
      
      
      this.externalConflictAxiomsComponent.addFrameSection(
          section_name, 
          externalDifferences.get(section_name),
          localDifferences.get(section_name),
          color_id,
          0,
          1);
      
      color_id++;

      // Keeps shared ids in 1..21 so 22 stays reserved: after the 21st shared section color_id
      // becomes 22 and wraps back to 1.
      if (color_id > 21) color_id -= 21;
    }
    
    
    //Cycle through Local Independent Frames
    for (String section_name : localIndependentAxioms){   
      // A local-only section has no external group, so null is passed in its place; the external
      // loop below does the same.
      this.localConflictAxiomsComponent.addFrameSection(
          section_name, 
          localDifferences.get(section_name),
          null,
          22,
          1,
          0);
    }
    
    //Cycle through External Independent Frames
    for (String section_name : externalIndependentAxioms){   
      this.externalConflictAxiomsComponent.addFrameSection(
          section_name, 
          externalDifferences.get(section_name),
          null,
          22,
          1,
          1);
    }
    
    System.out.println("Intersection size: " + intersection.size()
        + " Loc Indep: " + localIndependentAxioms.size()
        + " Ext Indep: " + externalIndependentAxioms.size());

    fin = Calendar.getInstance().getTimeInMillis();
    System.out.println("TOTAL TIME REPRESENTATION (s): " + (((double)fin-init)/1000.0));
    
}
	
	private class checkConflictButtonListener
      implements ActionListener{
    
    public void actionPerformed(ActionEvent e) {
      
      // Selections are cleared and reasoners reinitialised before the new difference, so axioms
      // chosen against an earlier difference are not carried over. The conflict checker buttons
      // are enabled even if loading then fails.
      CVS_KnowledgeManager.clearSelectedLocalAxioms();
      CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
      
      //Activate the conflicts selection checker panel
      CVS_PanelManager.getCVSConflictCheckerPanel().enableButtons(true);
      ReasonerManager.reInitReasoners();
      
      structuralDiffAction();
    }
  }

}
