/*
 * Shows a non-modal preview of the entailments that the reconciled ontology gains over the local
 * ontology, and of those it loses from the local and repository ontologies, in three
 * InferenceTreeTableComponent views. Callers construct it, call setHierarchyProviders, and then
 * call createGUI, which builds every view from those providers and shows the window. "Extract
 * Plans" reads the pending inference sets in CVS_KnowledgeManager. If any of them is non-empty, it
 * hands this dialog to a PlansExtractor and hides it. "Come Back" hides the dialog and disposes
 * it, which releases the views.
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

import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.PlansExtractor;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table.InferenceTreeTableComponent;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table.InferencetHierarchyProvider;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class SVNReconciledImpactByDependencyDialog extends JDialog {

    /**
     * Created only in createInferencesPanel, so these stay null, and the getters return null,
     * until createGUI has run.
     */
    private InferenceTreeTableComponent NewInReconciledComponent,
	                                    LostFromLocalComponent,
	                                    LostFromRepositoryComponent;
	/**
	 * Both buttons exist from construction, but they get their listeners in createButtonsPanel;
	 * calling that method twice would attach a second listener to each.
	 */
	private JButton closeButton = new JButton();
	private JButton planButton = new JButton();
	private OWLEditorKit editorKit;
	/**
	 * Must be set through setHierarchyProviders before createGUI, because createInferencesPanel
	 * passes them straight into the components it builds.
	 */
	private InferencetHierarchyProvider localHierarchy,
	                                    repositoryHierarchy,
	                                    reconciledHierarchy;
	
	/**
	 * The owner is the JFrame that contains the editor workspace, or null if there is none. The
	 * false flag makes the dialog non-modal, so showing it does not block the caller. No widgets
	 * are built here.
	 */
	public SVNReconciledImpactByDependencyDialog(OWLEditorKit ek) throws Exception{
		// Call superclass 
		super((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, ek.getWorkspace()),
			  "Consequences of Reconciled Ontology",
			  false);
		editorKit = ek;
	}
	
	public void setHierarchyProviders(InferencetHierarchyProvider lhp,
									  InferencetHierarchyProvider rhp,
									  InferencetHierarchyProvider rehp){
		localHierarchy = lhp;
		repositoryHierarchy = rhp;
		reconciledHierarchy = rehp;
	}
		
	/**
	 * Setting the preferred size before pack makes the window open at 1024x700. The window is
	 * non-modal, so setVisible returns at once. With DO_NOTHING_ON_CLOSE the title-bar close
	 * button has no effect, which leaves the two buttons as the only ways to leave.
	 */
	public void createGUI() throws Exception{
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.add(createTitlePanel(), BorderLayout.NORTH);
		dialogPanel.add(createInferencesPanel(), BorderLayout.CENTER);
		dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		dialogPanel.setPreferredSize(new Dimension(1024, 700));
		this.setContentPane(dialogPanel);
		this.pack();
		this.setVisible(true);
		this.setAlwaysOnTop(false);
		this.setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
	}
	
	/**
	 * The four blank labels only widen the gap between the two buttons in the centred flow.
	 */
	public JPanel createButtonsPanel(){
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);
		planButton.setText("Extract Plans");
		// Passing this dialog lets the listener give it to PlansExtractor.
		planButton.addActionListener(new planGoButtonListener(this));
		planButton.setIcon(Icons.getPlanGoIcon());
		planButton.setPreferredSize(new Dimension(125,25));
		closeButton.setText("Come Back");
		closeButton.addActionListener(new closeButtonListener());
		closeButton.setIcon(Icons.getComeBackIcon());
		closeButton.setPreferredSize(new Dimension(125,25));
		ButtonPanel.add(planButton);
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(closeButton);
		return ButtonPanel;
	}
	
	/**
	 * The no-argument GridLayout holds the single new-entailments view. The 1x0 layout puts the
	 * two lost-entailment views side by side. The 0x1 layout stacks the new panel above the lost
	 * panel in rows of equal height.
	 */
	public JPanel createInferencesPanel() throws Exception{
	    JPanel newInferencesPanel = new JPanel(new GridLayout()),
		       lostInferencesPanel = new JPanel(new GridLayout(1, 0)),
		       inferencesPanel = new JPanel(new GridLayout(0, 1));
	    
		// component kinds: 2 = new entailments, 0 = lost from local, 1 = lost from repository
		NewInReconciledComponent = new InferenceTreeTableComponent(
										     editorKit,
										     reconciledHierarchy,
										     2,
										     850
										  	);
		
		NewInReconciledComponent.setBorder(BorderFactory.createEmptyBorder());
		newInferencesPanel.add(NewInReconciledComponent);
		newInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "NEW ENTAILMENTS IN RECONCILED ONTOLOGY WRT LOCAL ONTOLOGY",
	                TitledBorder.CENTER, TitledBorder.BELOW_TOP, new Font("Serif", Font.BOLD, 13),
                    new Color(50,100,140)));
		
		LostFromLocalComponent = new InferenceTreeTableComponent(
				                                              editorKit,
		                                                      localHierarchy,
		                                                      0,
		                                                      350);
		
		LostFromLocalComponent.setBorder(BorderFactory.createTitledBorder("Entailments from Local Ontology"));
		
		
		LostFromRepositoryComponent = new InferenceTreeTableComponent(
				                                              editorKit,
				                                              repositoryHierarchy,
				                                              1,
				                                              350);
		
		LostFromRepositoryComponent.setBorder(BorderFactory.createTitledBorder("Entailments from Repository Ontology"));
		
		lostInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "LOST ENTAILMENTS IN RECONCILED ONTOLOGY",
					                                                       TitledBorder.CENTER, TitledBorder.BELOW_TOP, new Font("Serif", Font.BOLD, 13),
				                                                           new Color(50,100,140)));
		lostInferencesPanel.add(LostFromLocalComponent);
		lostInferencesPanel.add(LostFromRepositoryComponent);
		
		inferencesPanel.add(newInferencesPanel);
		inferencesPanel.add(lostInferencesPanel);
		return inferencesPanel;
	}
	
	/**
	 * Places blank spacer labels at column 0, rows 0 and 2, around the bordered title at column 1,
	 * row 1.
	 */
	private JPanel createTitlePanel(){
	
		JLabel label1 =new JLabel("    ");
		JLabel label2 = new JLabel("    ");
		JLabel label3 = new JLabel("   ");
		JLabel label4 = new JLabel("   "); 	
		// create gridbag layout and constraints
		GridBagLayout titleGridbag = new GridBagLayout();
		GridBagConstraints cTitle = new GridBagConstraints();
		
		// create the title panel
		JPanel titlePanel = new JPanel(titleGridbag);
		
		// add in the first empty label
		cTitle.gridx = 0;
		cTitle.gridy = 0;
		titleGridbag.setConstraints(label3, cTitle);
		titlePanel.add(label3);
		// add in the title 
		cTitle.gridx = 0;
		cTitle.gridy = 1;
		JPanel title = new JPanel(); 
		JLabel titleLabel = new JLabel ("\n   PREVIEW OF NEW AND LOST ENTAILMENTS FOR THE RECONCILED ONTOLOGY   \n", JLabel.CENTER);
		titleLabel.setFont(new Font("Serif", Font.BOLD, 15));
		
		title.add(titleLabel);
		title.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		
		// Only gridx changes here, so the title shares row 1 with the previous constraint values.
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
	

	public InferenceTreeTableComponent getNewAxiomsInMerging4LocalComponent(){
		return NewInReconciledComponent;
	}
	
	public InferenceTreeTableComponent getLostAxiomsInMerging4LocalComponent(){
		return LostFromLocalComponent;
	}
	
	public InferenceTreeTableComponent getLostAxiomsInMerging4RepositoryComponent(){
		return LostFromRepositoryComponent;
	}
	
	/**
	 * Releases the OWL views of the three components and the window. Calling it before createGUI
	 * throws NullPointerException, because the components are still null.
	 */
	@Override
	public void dispose(){
		NewInReconciledComponent.disposeOWLView();
		LostFromLocalComponent.disposeOWLView();
		LostFromRepositoryComponent.disposeOWLView();
		super.dispose();
	}
	
	
	/**
	 * Hides the dialog and then disposes it, which frees the OWL views. Any exception is only
	 * printed, and the dialog may then stay open.
	 */
	private class closeButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			try{
				setVisible(false);
				dispose();
			}
			catch(Exception err){
				err.printStackTrace();
			}
		}
	}
	
	
	private class planGoButtonListener implements ActionListener{
		
		/**
		 * The enclosing dialog, which is handed on to PlansExtractor.
		 */
		JDialog dialog;
		
		public planGoButtonListener(JDialog parentDialog){
			dialog = parentDialog;
		}
		/**
		 * If all three pending inference sets are empty, the listener shows a warning and leaves
		 * the dialog visible. Otherwise it starts plan extraction.
		 */
		public void actionPerformed(ActionEvent e) {
			try{
				// check whether there are inferences to be added or removed
				if ( (CVS_KnowledgeManager.getLocalInferences2add().size() == 0) &&
					 (CVS_KnowledgeManager.getRepositoryInferences2add().size() == 0) &&
					 (CVS_KnowledgeManager.getInferences2Remove().size() == 0)){
					
					// show a message that no inferences were added...
					JOptionPaneEx.showConfirmDialog(editorKit.getWorkspace(),
							                        "No inferences were added to be considered or removed.\n" +
							                        "New Selection Plans will not be extracted.",                                          
							                         "Plan Extractor",
							                         JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					
				}else{
					// The dialog is hidden here, not disposed, so its components and their OWL
					// views stay alive.
					new PlansExtractor(editorKit, dialog, true, true);
					setVisible(false);
					
				}
				
			}catch(Exception err){
				err.printStackTrace();
			}
			
		}
	
	}
	
	
}
