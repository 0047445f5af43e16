/*
 * Lets the user narrow the plans held by a plans dialog by choosing which differing axioms may
 * appear in addition plans and in deletion plans. The constructor stores both difference sets in
 * CVS_KnowledgeManager as the starting refinement sets. It then builds a title, two side-by-side
 * PlanFilterFrame lists and a button row. "Filter Plans" reads the refinement sets back from
 * CVS_KnowledgeManager and keeps only plans that pass the check against both. It passes the kept
 * plans to the plans dialog and returns to it. "Come Back" returns to the plans dialog without
 * changing its plans.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.OWLFrame;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.utils.Icons;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

public class PlanFilterDialog extends JDialog {

	private OWLFrame plansDeleteFrame, plansAddFrame;
	private OWLFrameList2 plansAddList,plansDeleteList;
	private OWLAxiom rootAxiom;
	private JButton closeButton  = new JButton();
	private JButton refinePlansButton  = new JButton();
	private OWLEditorKit  owleditorkit;
	private Set<OWLAxiom> differentAdd, differentDel;
	private JPanel dialogPanel;
	/**
	 * The window to return to; both buttons re-show it, and filtering also casts it to
	 * PlansDialog, so it must be one.
	 */
	private JDialog plansDialog;
	

    public PlanFilterDialog(Set<OWLAxiom> diffAdd, Set<OWLAxiom> diffDel, OWLEditorKit owlEditorKit, OWLAxiom rootAxiom, JDialog plansDialog){
    	this.plansDialog = plansDialog;
    	this.owleditorkit = owlEditorKit;
    	this.rootAxiom = rootAxiom;
    	this.differentAdd = diffAdd;
    	this.differentDel = diffDel;
    	// Static, shared state: the filter button later reads these refinement sets from the
    	// knowledge manager, not from the fields above.
    	CVS_KnowledgeManager.setInitAxioms2RefineAddPlans(diffAdd);
    	CVS_KnowledgeManager.setInitAxioms2RefineDelPlans(diffDel);
		
		this.setLayout(new BorderLayout());		
		dialogPanel = new JPanel(new BorderLayout(7, 7));				
		dialogPanel.add(createTitlePanel(),BorderLayout.NORTH);
		dialogPanel.add(createAxiomsPanels(),BorderLayout.CENTER);		
		dialogPanel.add(createButtonsPanel(),BorderLayout.SOUTH);

		dialogPanel.setBorder(BorderFactory.createEtchedBorder());				
		
		this.add(dialogPanel);
    }
    
    /****************************************
     *TITLE Refinement PANEL
     ***************************************/
     private JPanel createTitlePanel()
     {
    
         // Blank labels used only as padding cells in the grid bag, above and below the boxed
         // title.
         JLabel label = new JLabel("    ");
         JLabel label2 = new JLabel("    ");
         JLabel label3 = new JLabel("   ");
         JLabel label4 = new JLabel("   ");
        
         //intialize grid bag layout
         GridBagLayout titleGridbag = new GridBagLayout();
         GridBagConstraints cTitle = new GridBagConstraints();
         JPanel titlePanel = new JPanel(titleGridbag);
    
         // Title layout is one column of three rows: a spacer in column 0 of row 0, the boxed
         // title in column 1 of row 1, and a spacer in column 0 of row 2.
         cTitle.gridx = 0;
         cTitle.gridy = 0;
         titleGridbag.setConstraints(label3, cTitle);
         titlePanel.add(label3);
         cTitle.gridx = 0;
         cTitle.gridy = 1;
       

 	     JPanel title = new JPanel();
         JLabel titleLabel = new JLabel("\n   PLAN REFINEMENT   \n",SwingConstants.CENTER);
         titleLabel.setFont( new Font("Serif", Font.BOLD, 15));
         title.add(titleLabel);
         title.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
         cTitle.gridx = 1;
         titleGridbag.setConstraints(title, cTitle);
         titlePanel.add(title);
        
         cTitle.gridx = 0;
         cTitle.gridy = 2;
         titleGridbag.setConstraints(label4, cTitle);
         titlePanel.add(label4);
          
         cTitle.gridx = 1;
         cTitle.gridy = 3;
         
         cTitle.gridx = 5;
         cTitle.gridy = 3;

         return titlePanel;
     }   
    
    /****************************************
     * BUTTONS PANEL
     ***************************************/
    public JPanel createButtonsPanel()
    {
    	JPanel ButtonPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.CENTER);
        ButtonPanel.setLayout (flowLayout);
        
 
        closeButton.setText("Come Back");
        closeButton.addActionListener (new closeButtonListener());
        closeButton.setIcon(Icons.getComeBackIcon());
        closeButton.setPreferredSize(new java.awt.Dimension(150, 25));
        
        refinePlansButton.setText("Filter Plans");
        refinePlansButton.setToolTipText("Reduce number of plans");
        refinePlansButton.setIcon(Icons.getPlanGoIcon());
        refinePlansButton.setPreferredSize(new java.awt.Dimension(150, 25));
        refinePlansButton.addActionListener (new RefinePlansButtonListener());   
        ButtonPanel.add(refinePlansButton);
        ButtonPanel.add(new JLabel(" "));
        ButtonPanel.add(new JLabel(" "));
        ButtonPanel.add(new JLabel(" "));
        ButtonPanel.add(closeButton);
        return ButtonPanel;
    }      
    
    private JPanel createAxiomsPanels(){
    	
    	JPanel axiomsPanel = new JPanel();
    	// One row with as many columns as components, so the addition and deletion lists get equal
    	// halves, addition on the left.
    	axiomsPanel.setLayout(new GridLayout(1,0));

    	// Both frames share the same root axiom; they differ only in the axioms given to
    	// addSection and the addition/deletion flag passed with them.
    	plansAddFrame = new PlanFilterFrame(owleditorkit);
		plansAddFrame.setRootObject(rootAxiom);
		plansDeleteFrame = new PlanFilterFrame(owleditorkit);
		plansDeleteFrame.setRootObject(rootAxiom);
		
		plansAddList = new OWLFrameList2<OWLAxiom>(owleditorkit,plansAddFrame); 
		plansDeleteList = new OWLFrameList2<OWLAxiom>(owleditorkit,plansDeleteFrame); 
		
		JPanel plansAddPanel = new JPanel(new BorderLayout()); 
		JScrollPane plansAddListScroll = new JScrollPane(plansAddList);
		plansAddListScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);    	   	
		plansAddListScroll.setPreferredSize(new java.awt.Dimension(450,500));   
	    plansAddListScroll.setBorder(BorderFactory.createTitledBorder("SELECT AXIOMS TO CONSIDER IN ADDTION PLANS"));

	    JPanel plansDeletePanel = new JPanel(new BorderLayout()); 
		JScrollPane plansDeleteListScroll = new JScrollPane(plansDeleteList);
		plansDeleteListScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);    	   	
		plansDeleteListScroll.setPreferredSize(new java.awt.Dimension(450,500));   
	    plansDeleteListScroll.setBorder(BorderFactory.createTitledBorder("SELECT AXIOMS TO CONSIDER IN DELETIONS PLANS"));
	    
	    plansAddPanel.add(plansAddListScroll);
	    plansDeletePanel.add(plansDeleteListScroll);
	    axiomsPanel.add(plansAddPanel);
	    axiomsPanel.add(plansDeletePanel);
	    
	   	((PlanFilterFrame)plansAddFrame).addSection("Select all Axioms if no plan refinement is required", differentAdd, true);
		((PlanFilterFrame)plansDeleteFrame).addSection("Select all Axioms if no plan refinement is required", differentDel, false);	    
		
		return axiomsPanel;
    }    
    
    /***************************
     * Refine Plans Button for the final plans ObtainedPanel
     ******************************/
     private class RefinePlansButtonListener implements ActionListener{
    	
     	public void actionPerformed(ActionEvent e){
     	  try{
    		
     		// Filtering runs only if at least one refinement set is non-empty; two empty sets are
     		// taken to mean that every axiom was selected.
     		if(CVS_KnowledgeManager.getAxioms2RefineAddPlans().size() != 0 || CVS_KnowledgeManager.getAxioms2RefineDelPlans().size() != 0) {
    		    		List<List<Set<OWLAxiom>>> newplans = new ArrayList<List<Set<OWLAxiom>>>();
    					Set<OWLAxiom> addS = CVS_KnowledgeManager.getAxioms2RefineDelPlans();
    					// Each plan is a list whose first set is checked against the addition
    					// refinement set and whose second set is checked against the deletion
    					// refinement set, so every plan needs at least two entries.
    					List<List<Set<OWLAxiom>>> plans= ((PlansDialog)plansDialog).getCurrentPlans();
    					for(List<Set<OWLAxiom>> plan :plans){
    							if(Utilities.isEmpyIntersectionSets(plan.get(0), CVS_KnowledgeManager.getAxioms2RefineAddPlans())&& Utilities.isEmpyIntersectionSets(plan.get(1), CVS_KnowledgeManager.getAxioms2RefineDelPlans())){
    							// Keeps a new list for each passing plan, while the axiom sets
    							// inside it are the same objects as in the current plans.
    							newplans.add(new ArrayList<Set<OWLAxiom>>(plan));
    							}
    					}
    					// If no plan passes, the user is warned and both dialogs stay as they
    					// were, so the restrictions can be changed and tried again.
    					if(newplans.size() ==0){
    						JOptionPaneEx.showConfirmDialog(dialogPanel,"No compatible plans were found with the new restrictions.", "Plan refinement" , JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                        return;
    					}
    					((PlansDialog)plansDialog).setNewFilteredPlans(newplans);    					
     		        	plansDialog.setVisible(true); 
     		        	setVisible(false);
     		        	dispose();
     		}
    		else{
    			// Nothing is filtered here and this dialog stays open.
    			JOptionPaneEx.showConfirmDialog(dialogPanel,"All axioms were selected so no refinement will be done.", "Plan refinement" , JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    		}
     		
     		
    		  
     		  
     	  }

      	  catch(Exception err){err.printStackTrace();}
       }}
    
    
    /***************************
     * CLOSE BUTTON FOR BUTTONS PANEL
     ******************************/
    private class closeButtonListener implements ActionListener{
    	public void actionPerformed(ActionEvent e){
    	  try{
    		  // The plans dialog keeps its current plans because nothing is passed back.
    		  setVisible(false);
    		  plansDialog.setVisible(true);
    		  dispose();
    	  }
    	  catch(Exception err){err.printStackTrace();}
    	}
     }
}
