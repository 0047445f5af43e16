/*
 * Shows, in a non-modal dialog, the inferences the reconciled ontology gains and loses under one
 * selected plan, each group as a count field above an axiom list. The constructor builds the
 * title, the lists and the Close button in that order. Callers fill the two list components
 * through the getters and write the counts through the setters. Closing hides this dialog, shows
 * the plans dialog it came from again and releases both list views.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class SVNImpactPlanDialog extends JDialog{
    
	/**
	 * Both lists are created by createInferencesPanel during construction, so the getters and
	 * dispose see non-null values once the constructor returns.
	 */
	private DifferentInferredAxiomsComponent newWithPlanComponent;
	private DifferentInferredAxiomsComponent lostWithPlanComponent;			

	/**
	 * Built here, but labelled, given an icon and wired only in createButtonsPanel.
	 */
	private JButton  closeButton= new JButton();		
	
	private OWLEditorKit editorKit; 	
	/**
	 * Read-only display of the new-inference count; it stays empty until setNewInferencesNumber is
	 * called.
	 */
	private JTextField impactNewField= new JTextField();
	private JTextField impactLostField= new JTextField();	
	
	/**
	 * Dialog shown again when this one closes.
	 */
	private PlansDialog plansDialog;
	
	
	public SVNImpactPlanDialog(OWLEditorKit editorKit, PlansDialog plansDialog) throws Exception {
		// getAncestorOfClass yields the JFrame enclosing the workspace, or null, in which case
		// Swing gives the dialog a shared hidden owner. false makes it non-modal, so showing it
		// does not block the caller.
		super((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, editorKit.getWorkspace()), "Impact of New Reconciled Ontology", false);			
		this.editorKit = editorKit; 		
		this.plansDialog = plansDialog;		
		
		JPanel dialogPanel = new JPanel(new BorderLayout());		
		// The inferences panel must be built here because it is what creates both list components
		// the getters return.
		dialogPanel.add(createTitlePanel(), BorderLayout.NORTH);   
		dialogPanel.add(createInferencesPanel(), BorderLayout.CENTER);		
		dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		setContentPane(dialogPanel);
	}	
	
	public void setNewInferencesNumber(int num){
		// Writes the count as decimal text, e.g. 12 becomes "12".
		impactNewField.setText(String.valueOf(num));
	}
	
	public void setLostInferencesNumber(int num){
		impactLostField.setText(String.valueOf(num));
	}
	
	public JPanel createButtonsPanel(){		
		JPanel ButtonPanel= new JPanel();		
		FlowLayout flowLayout = new FlowLayout();	
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);					
		closeButton.setText("Close"); 
		closeButton.addActionListener(new closeButtonListener());		
		closeButton.setIcon(Icons.getCloseIcon());
		closeButton.setPreferredSize(new Dimension(125,25));			
		ButtonPanel.add(closeButton);	
		return ButtonPanel;
	}	
	

	private JPanel createNewTextFieldPanel(){
		JPanel fieldPanel= new JPanel();
		FlowLayout flowLayout = new FlowLayout();	
		flowLayout.setAlignment(FlowLayout.CENTER);
		fieldPanel.setLayout(flowLayout);	
		// Read-only, so only the setters change the shown count.
		impactNewField.setEditable(false);
		impactNewField.setPreferredSize(new Dimension(150,40));		
		impactNewField.setBorder(BorderFactory.createTitledBorder("Number of New Inferences"));
		fieldPanel.add(impactNewField);
		return fieldPanel;
	}
	
	private JPanel createLostTextFieldPanel(){
		JPanel fieldPanel= new JPanel();
		FlowLayout flowLayout = new FlowLayout();	
		flowLayout.setAlignment(FlowLayout.CENTER);
		fieldPanel.setLayout(flowLayout);	
		impactLostField.setEditable(false);
		impactLostField.setPreferredSize(new Dimension(150,40));		
		impactLostField.setBorder(BorderFactory.createTitledBorder("Number of Lost Inferences"));
		fieldPanel.add(impactLostField);
		return fieldPanel;
	}
	
	
	public JPanel createInferencesPanel(){
		// Zero rows and one column stack the two groups vertically, new above lost, in cells of
		// equal height.
		JPanel inferencesPanel= new JPanel(new GridLayout(0,1));
		JPanel newInferencesPanel= new JPanel(new BorderLayout());
		JPanel lostInferencesPanel= new JPanel(new BorderLayout());			
				
		newWithPlanComponent= new DifferentInferredAxiomsComponent(editorKit);					
		newWithPlanComponent.setBorder(BorderFactory.createEmptyBorder());
		// Only the new list gets a preferred size. GridLayout sizes every cell to its largest
		// child, so this 600 by 220 also sets the height of the lost half when the dialog is
		// packed.
		newWithPlanComponent.setPreferredSize(new Dimension(600,220));		
		newInferencesPanel.add(createNewTextFieldPanel(), BorderLayout.NORTH);
		newInferencesPanel.add(newWithPlanComponent, BorderLayout.CENTER);		
		newInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				"NEW INFERENCES IN NEW RECONCILED ONTOLOGY", TitledBorder.CENTER, TitledBorder.BELOW_TOP, new Font("Serif", Font.BOLD,13), new Color(50,100,140)));
		
		lostWithPlanComponent= new DifferentInferredAxiomsComponent(editorKit);			
		lostWithPlanComponent.setBorder(BorderFactory.createEmptyBorder());		
		lostInferencesPanel.add(createLostTextFieldPanel(),BorderLayout.NORTH);
		lostInferencesPanel.add(lostWithPlanComponent, BorderLayout.CENTER);		
		lostInferencesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				"LOST INFERENCES IN NEW RECONCILED ONTOLOGY", TitledBorder.CENTER, TitledBorder.BELOW_TOP, 
				new Font("Serif", Font.BOLD,13), new Color(50,100,140)));
		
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

		// The blank label at column 0, row 0 serves as a top margin.
		cTitle.gridx = 0; 
		cTitle.gridy = 0;
		// setConstraints stores a copy, so reusing cTitle for later components leaves this one
		// unchanged.
		titleGridbag.setConstraints(label3, cTitle);
		titlePanel.add(label3);

		cTitle.gridx = 0; 
		cTitle.gridy = 1;
		JPanel title = new JPanel();
		JLabel titleLabel= new JLabel("\n   NEW AND LOST CONSEQUENCES FOR THE SELECTED PLAN   \n", JLabel.CENTER);		
		titleLabel.setFont(new Font("Serif", Font.BOLD,15));      
		title.add(titleLabel);       
		title.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		// Places the title at column 1, row 1, to the right of the spacer column.
		cTitle.gridx = 1; 
		titleGridbag.setConstraints(title, cTitle);
		titlePanel.add(title);

		cTitle.gridx = 0; 
		cTitle.gridy = 2;
		// The second blank label, in row 2, pads below the title.
		titleGridbag.setConstraints(label4, cTitle);
		titlePanel.add(label4);


		cTitle.gridx = 1; 
		cTitle.gridy = 3;		

		cTitle.gridx = 5; 
		cTitle.gridy = 3;				

		return titlePanel;
	}

	
	
	public DifferentInferredAxiomsComponent getNewInferences4Plan_Component(){
		return newWithPlanComponent;
	}
	
	public DifferentInferredAxiomsComponent getLostInferences4Plan_Component(){
		return lostWithPlanComponent;
	}
	
	/**
	 * Releases the ontology views of both axiom components and the window. The close handler calls
	 * this after the dialog is hidden.
	 */
	public void dispose(){
		newWithPlanComponent.disposeOntologyView();
		lostWithPlanComponent.disposeOntologyView();
		super.dispose();
	}	
	
	
	private class closeButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e) 
		{
			try 
			{				
				// Hiding this dialog and showing the plans dialog first returns the user to the
				// plan list. dispose then runs this class's override and releases both ontology
				// views.
				setVisible(false);					
				plansDialog.setVisible(true);
				dispose();
						
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}	
	
}
