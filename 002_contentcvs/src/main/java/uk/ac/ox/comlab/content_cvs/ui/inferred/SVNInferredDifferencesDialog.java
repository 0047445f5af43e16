/*
 * Previews, in a non-modal dialog, how reconciling changes the inferences. New ones relative to
 * the local ontology are shown on top, and lost ones from the local and repository ontologies side
 * by side below. The top list is registered with CVS_PanelManager, and callers supply every list's
 * content through the getters. The buttons act on selections held in CVS_KnowledgeManager: one
 * marks new inferences whose signature contains Utilities.getOWLNothing() for removal, one starts
 * plan extraction only when some inference is selected to add or remove, and one hides and
 * releases the dialog.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.PlansExtractor;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Icons;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

public class SVNInferredDifferencesDialog extends JDialog{

	/**
	 * All three lists are created in createInferencesPanel during construction, so they are
	 * non-null once the constructor returns.
	 */
	private DifferentInferredAxiomsComponent NewInMerged4Local;
	private DifferentInferredAxiomsComponent LostInReduced4Local;
	private DifferentInferredAxiomsComponent LostInReduced4Repository;

	private JButton  closeButton= new JButton();
	/**
	 * The three buttons are built here and labelled and wired in createButtonsPanel.
	 */
	private JButton planButton= new JButton();
	private JButton suggestionsButton= new JButton();
	
	private OWLEditorKit editorKit; 	
	
	
	public SVNInferredDifferencesDialog(OWLEditorKit editorKit) throws Exception {
		// The owner is the JFrame enclosing the workspace, or null, which gives a shared hidden
		// owner. false keeps the dialog non-modal, so the editor stays usable while it is open.
		super((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, editorKit.getWorkspace()), "Consequences of Reconciled Ontology", false);			
		this.editorKit = editorKit; 
			JPanel dialogPanel = new JPanel(new BorderLayout());
			dialogPanel.add(createTitlePanel(), BorderLayout.NORTH);   
			// Must run here, as it creates all three list components that the getters and dispose
			// use.
			dialogPanel.add(createInferencesPanel(), BorderLayout.CENTER);		
			dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
			setContentPane(dialogPanel);
	}
	
	
	public JPanel createButtonsPanel(){		
		JPanel ButtonPanel= new JPanel();		
		FlowLayout flowLayout = new FlowLayout();	
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);
					
		suggestionsButton.setText("Select Unsatisfiability"); 
		suggestionsButton.setToolTipText("Select unsatisfiablity to Delete");
		suggestionsButton.addActionListener(new suggestionButtonListener());		
		suggestionsButton.setIcon(Icons.getBottomIcon());
		suggestionsButton.setPreferredSize(new Dimension(135,25));		
		
		planButton.setText("Extract Plans"); 
		// The listener receives this dialog so it can pass it on to PlansExtractor.
		planButton.addActionListener(new planGoButtonListener(this));
		planButton.setIcon(Icons.getPlanGoIcon());
		planButton.setPreferredSize(new Dimension(135,25));
		
		closeButton.setText("Come Back");
		closeButton.setIcon(Icons.getComeBackIcon());
		closeButton.addActionListener(new closeButtonListener());		
		closeButton.setPreferredSize(new Dimension(135,25));	
			
		ButtonPanel.add(suggestionsButton);
		// The three blank labels between each pair of buttons only add horizontal gaps in the flow
		// layout.
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));		
		ButtonPanel.add(planButton);		
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(closeButton);
		
		return ButtonPanel;
	}
	
	public JPanel createInferencesPanel(){
		// A default GridLayout has a single row, so the one new-inferences list fills the whole
		// top half.
		JPanel newInferencesPanel= new JPanel(new GridLayout());
		// One row with any number of columns puts the two lost lists side by side, local on the
		// left and repository on the right.
		JPanel lostInferencesPanel= new JPanel(new GridLayout(1,0));
		// Stacks the new block above the lost block in two cells of equal height.
		JPanel inferencesPanel= new JPanel(new GridLayout(0,1));
				
		NewInMerged4Local= new DifferentInferredAxiomsComponent(editorKit);					
		NewInMerged4Local.setBorder(BorderFactory.createEmptyBorder());
		// Registers this list as the new-entailments component held by CVS_PanelManager.
		CVS_PanelManager.setNewEntailmentsComponent(NewInMerged4Local);
		
		newInferencesPanel.add(NewInMerged4Local);
		newInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				"NEW INFERENCES IN RECONCILED ONTOLOGY WRT LOCAL ONTOLOGY", TitledBorder.CENTER, TitledBorder.BELOW_TOP, 
				new Font("Serif", Font.BOLD,13), new Color(50,100,140)));
		
		LostInReduced4Local= new DifferentInferredAxiomsComponent(editorKit);			
		LostInReduced4Local.setBorder(BorderFactory.createTitledBorder("Inferences from Local Ontology"));
		// Only the left list gets a preferred size. GridLayout sizes every cell to its largest
		// child, so the repository list beside it is widened to match.
		LostInReduced4Local.setPreferredSize(new Dimension(450,265));	
		
		LostInReduced4Repository= new DifferentInferredAxiomsComponent(editorKit);			
		LostInReduced4Repository.setBorder(BorderFactory.createTitledBorder("Inferences from Repository Ontology"));						
				
		lostInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				"LOST INFERENCES IN RECONCILED ONTOLOGY", TitledBorder.CENTER, TitledBorder.BELOW_TOP, 
				new Font("Serif", Font.BOLD,13), new Color(50,100,140)));
	
		lostInferencesPanel.add(LostInReduced4Local);
		lostInferencesPanel.add(LostInReduced4Repository);	
		
		inferencesPanel.add(newInferencesPanel);
		inferencesPanel.add(lostInferencesPanel);		
		return inferencesPanel;
	}
	
	/*Title of the Panel*/
	private JPanel createTitlePanel() {
		//Creating Labels.
		JLabel label1 = new JLabel("    ");
		JLabel label2 = new JLabel("    ");
		JLabel label3 = new JLabel("   ");
		JLabel label4 = new JLabel("   ");
	
		GridBagLayout titleGridbag = new GridBagLayout();
		GridBagConstraints cTitle = new GridBagConstraints();
		JPanel titlePanel = new JPanel(titleGridbag);

		// Follows the same grid as the plan dialog's title: a blank label in row 0, the title at
		// column 1 row 1, and a blank label in row 2. setConstraints copies cTitle, so reusing it
		// does not alter components already added.
		cTitle.gridx = 0; 
		cTitle.gridy = 0;
		titleGridbag.setConstraints(label3, cTitle);
		titlePanel.add(label3);

		cTitle.gridx = 0; 
		cTitle.gridy = 1;
		JPanel title = new JPanel();
		JLabel titleLabel= new JLabel("\n   PREVIEW OF NEW AND LOST CONSEQUENCES FOR THE RECONCILED ONTOLOGY   \n", JLabel.CENTER);		
		titleLabel.setFont(new Font("Serif", Font.BOLD,15));      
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

	public DifferentInferredAxiomsComponent getNewAxiomsInMerging4LocalComponent(){
		return NewInMerged4Local;
	}
	
	public DifferentInferredAxiomsComponent getLostAxiomsInMerging4LocalComponent(){
		return LostInReduced4Local;
	}
	public DifferentInferredAxiomsComponent getLostAxiomsInMerging4RepositoryComponent(){
		return LostInReduced4Repository;
	}
	
	public void dispose(){
		// Releases each list's ontology view before the window itself.
		NewInMerged4Local.disposeOntologyView();
		LostInReduced4Local.disposeOntologyView();
		LostInReduced4Repository.disposeOntologyView();	
		super.dispose();
	}	
	
	private class closeButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			try 
			{				
				// Hides, then disposes through the override above; no other window is shown again.
				setVisible(false);
				dispose();
			
			} catch (Exception err) {
				err.printStackTrace();
			}
		}		
	}
	
	private class suggestionButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			try {				
				// Walks every new inference and marks those whose signature includes the entity
				// from Utilities.getOWLNothing(). The contains check stops an axiom from being
				// added twice, so a second click with no new inferences adds nothing.
				for(OWLAxiom ax: CVS_KnowledgeManager.getNewInferences()){
					if (ax.getSignature().contains(Utilities.getOWLNothing()) && !CVS_KnowledgeManager.getInferences2Remove().contains(ax))
						CVS_KnowledgeManager.addInference2Remove(ax);
				}
				// Refreshes the top list so the newly marked axioms appear in it.
				NewInMerged4Local.updateView();					
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}
	
	private class planGoButtonListener implements ActionListener{
		JDialog dialog;

		public planGoButtonListener(SVNInferredDifferencesDialog parentDialog){
			dialog= parentDialog;
		}
		
		public void actionPerformed(ActionEvent e) 
		{
			try {
				// If all three selection lists are empty there is nothing to plan for, so only a
				// warning is shown and this dialog stays open.
				if (CVS_KnowledgeManager.getLocalInferences2add().size()==0 
						&& CVS_KnowledgeManager.getRepositoryInferences2add().size()==0
						&& CVS_KnowledgeManager.getInferences2Remove().size()==0){					
					JOptionPaneEx.showConfirmDialog(
							editorKit.getWorkspace(), 
							"No inferences were added to be considered or removed." +
							"\nNew Selection Plans will not be extracted.", 
							"Plan Extractor", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
				}
				else{	
					// setVisible comes after the constructor, so if PlansExtractor throws, the
					// error is printed and this dialog stays visible. On success it is hidden, not
					// disposed, so its lists and views remain intact.
					new PlansExtractor(editorKit, dialog, false, true);				
					setVisible(false);				
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}	
}
