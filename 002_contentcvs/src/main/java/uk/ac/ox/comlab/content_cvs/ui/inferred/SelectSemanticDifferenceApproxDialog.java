/*
 * Lets the user pick which forms of entailment to consider when approximating the semantic
 * difference, and how to group them. On OK it stores those choices in the static settings of
 * ReasonerManager and disposes itself. The constructor builds the whole content pane but neither
 * packs nor shows the dialog, so the caller must do both. Because the dialog is modal,
 * setVisible(true) blocks the caller until OK is pressed. Subclass entailments are always
 * included. The existential, universal and disjointness options start unticked, and grouping
 * starts as By Entity.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class SelectSemanticDifferenceApproxDialog extends JDialog{
	
	// Symbols
		private String subClassOf = "\u2291";
		private String allValues = "\u2200";
		private String someValues = "\u2203";
		private String negation = "\u00AC";

	private OWLEditorKit editorKit;
	private JButton acceptButton = new JButton();	
	/**
	 * Created in createOptionsPanel; okButtonListener reads the last three, but never
	 * checkClassBox.
	 */
	private JCheckBox checkClassBox,
	                  checkForAllBox,
	                  checkSomeBox,
	                  checkDisjointBox;
	/**
	 * Created in createGroupOptionsPanel, which is reached through createButtonsPanel.
	 */
	private JRadioButton groupByEntityButton,
    groupByDependency;

	/**
	 * Makes the two grouping choices mutually exclusive, so exactly one is selected, starting with
	 * By Entity.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * All widgets are built here in a fixed order: the title, then the option checkboxes, then the
	 * south panel that creates the grouping radio buttons. This means every field the OK listener
	 * reads exists before the dialog can be shown.
	 */
	public SelectSemanticDifferenceApproxDialog(OWLEditorKit ek) throws Exception{
		// Call superclass 
		super((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, 
				ek.getWorkspace()), "Semantic Difference Approximation", true);
		
		// Set parameter
		editorKit = ek;
		
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.add(createTitlePanel(), BorderLayout.NORTH);
		dialogPanel.add(createOptionsPanel(), BorderLayout.CENTER);
		dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		this.setContentPane(dialogPanel);
	}
	
	/**
	 * The 0x1 grid stacks the grouping options, a blank spacer row and the OK button in rows of
	 * equal height.
	 */
	public JPanel createButtonsPanel(){
		JPanel southPanel = new JPanel(new GridLayout(0,1));
		
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);
		acceptButton.setText("OK");
		acceptButton.addActionListener(new okButtonListener());
		acceptButton.setIcon(Icons.getOkAdviseIcon());
		acceptButton.setPreferredSize(new Dimension(125,25));
		
		ButtonPanel.add(acceptButton);
		
		southPanel.add(createGroupOptionsPanel());
		southPanel.add(new JLabel(" "));
	    southPanel.add(ButtonPanel);
	    
		return southPanel;
	}
	
/**
 * Centres the bordered title at column 1, row 1, with blank spacer labels above and below it in
 * column 0.
 */
private JPanel createTitlePanel(){
	
		// Add an empty label to top the others down a little
		final JLabel label = new JLabel("   ");
		JLabel label2 = new JLabel("   ");
		// create gridbag layout and constraints
		GridBagLayout titleGridbag = new GridBagLayout();
		GridBagConstraints cTitle = new GridBagConstraints();
		
		// create the title panel
		JPanel titlePanel = new JPanel(titleGridbag);
		
		// add in the first empty label
		cTitle.gridx = 0;
		cTitle.gridy = 0;
		titleGridbag.setConstraints(label, cTitle);
		titlePanel.add(label);
		// add in the title 
		cTitle.gridx = 0;
		cTitle.gridy = 1;
		JPanel title = new JPanel(); 
		JLabel titleLabel = new JLabel ("   SELECT SEMANTIC DIFFERENCE APPROXIMATION   ", JLabel.CENTER);
		titleLabel.setFont(new Font("Serif", Font.BOLD, 15));
		
		title.add(titleLabel);
		title.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		
		cTitle.gridx = 1;
		titleGridbag.setConstraints(title, cTitle);
		titlePanel.add(title);
		
		cTitle.gridx = 0;
		cTitle.gridy = 2;
		titleGridbag.setConstraints(label2, cTitle);
		titlePanel.add(label2);
		
		return titlePanel;
	}
	
	
	/**
	 * The 1x0 grid places the two radio-button rows side by side. Each row is indented by a blank
	 * label inside a left-aligned flow.
	 */
	private JPanel createGroupOptionsPanel(){
	    JPanel optionsPanel = new JPanel(new GridLayout(1, 0));
        FlowLayout flowLayout = new FlowLayout();
	    flowLayout.setAlignment(FlowLayout.LEFT);
	    
	    groupByEntityButton = new JRadioButton("By Entity");
	    groupByEntityButton.setSelected(true);
	    groupByDependency = new JRadioButton("By means a Dependency Tree");
	    
	    buttonGroup.add(groupByEntityButton);
	    buttonGroup.add(groupByDependency);
	    
	    JPanel rowPanel0 = new JPanel();
	    rowPanel0.setLayout(flowLayout);
	    rowPanel0.add(new JLabel("      "));
	    rowPanel0.add(groupByEntityButton);
	    
	    JPanel rowPanel1 = new JPanel();
	    rowPanel1.setLayout(flowLayout);
	    rowPanel1.add(new JLabel("      "));
	    rowPanel1.add(groupByDependency);
	    
	    optionsPanel.add(rowPanel0);
	    optionsPanel.add(rowPanel1);
	    
	    optionsPanel.setBorder(BorderFactory.createTitledBorder("Group Entailments:"));
	    
	    JPanel optionsPanelBorderLayout = new JPanel(new BorderLayout());
	    optionsPanelBorderLayout.add(new JLabel("     "), BorderLayout.WEST);
	    optionsPanelBorderLayout.add(optionsPanel, BorderLayout.CENTER);
	    optionsPanelBorderLayout.add(new JLabel("     "), BorderLayout.EAST);
	    
	    return optionsPanelBorderLayout; 
		
	}

	/**
	 * Builds five stacked rows: four option checkboxes and an explanatory note. Each row is
	 * indented with a blank label, and the block is padded left and right.
	 */
	private JPanel createOptionsPanel(){
	    JPanel optionsPanel = new JPanel(new GridLayout(0, 1));
        FlowLayout flowLayout = new FlowLayout();
	    flowLayout.setAlignment(FlowLayout.LEFT); 	
	    
	    // Ticked and disabled, so subclass entailments are always considered and the user cannot
	    // turn them off.
	    checkClassBox = new JCheckBox("'A " + subClassOf + " B'" + " (reasoner output)");
	    checkClassBox.setSelected(true);
	    checkClassBox.setEnabled(false);
	    
	    checkSomeBox = new JCheckBox("'A " + subClassOf + " " + someValues + "R.B' (Existencial Restrictions)");
	    checkForAllBox = new JCheckBox("'A " + subClassOf + " " + allValues + "R.B' (Universal Restrictions)");
	    checkDisjointBox = new JCheckBox("'A" + subClassOf + " " + negation + "B' (disjoint(A,B))");
	    
        JLabel titleLabel = new JLabel ("   SELECT SEMANTIC DIFFERENCE APPROXIMATION   ", JLabel.CENTER);
		titleLabel.setFont(new Font("Serif", Font.BOLD, 15));
		
	    JPanel rowPanel0 = new JPanel();
	    rowPanel0.setLayout(flowLayout);
	    rowPanel0.add(new JLabel("      "));
	    rowPanel0.add(checkClassBox);
	    
	    JPanel rowPanel1 = new JPanel();
	    rowPanel1.setLayout(flowLayout);
	    rowPanel1.add(new JLabel("      "));
	    rowPanel1.add(checkSomeBox);
	    
	    JPanel rowPanel2 = new JPanel();
	    rowPanel2.setLayout(flowLayout);
	    rowPanel2.add(new JLabel("      "));
	    rowPanel2.add(checkForAllBox);
	    
	    JPanel rowPanel3 = new JPanel();
	    rowPanel3.setLayout(flowLayout);
	    rowPanel3.add(new JLabel("      "));
	    rowPanel3.add(checkDisjointBox);
	    
	    JPanel rowPanel4 = new JPanel();
	    rowPanel4.setLayout(flowLayout);
	    // A plain note row with no control, so it has no effect on the stored settings.
	    rowPanel4.add(new JLabel("          (Being 'A' and 'B' atomic concepts)"));
	    
	    optionsPanel.add(rowPanel0);
	    optionsPanel.add(rowPanel1);
	    optionsPanel.add(rowPanel2);
	    optionsPanel.add(rowPanel3);
	    optionsPanel.add(rowPanel4);
	    
	    optionsPanel.setBorder(BorderFactory.createTitledBorder("Consider Entailments of the Form:"));
	    
	    JPanel optionsPanelBorderLayout = new JPanel(new BorderLayout());
	    optionsPanelBorderLayout.add(new JLabel("     "), BorderLayout.WEST);
	    optionsPanelBorderLayout.add(optionsPanel, BorderLayout.CENTER);
	    optionsPanelBorderLayout.add(new JLabel("     "), BorderLayout.EAST);
	    
	    return optionsPanelBorderLayout;
	}
	
	/**
	 * Copies the three optional checkbox states and the grouping choice into ReasonerManager, then
	 * hides and disposes the dialog, which releases the blocked modal caller.
	 */
	private class okButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			try{
				
				ReasonerManager.setConsiderAllValuesAxioms(checkForAllBox.isSelected());
				ReasonerManager.setConsiderDisjointnessAxioms(checkDisjointBox.isSelected());
				ReasonerManager.setConsiderSomeValuesAxioms(checkSomeBox.isSelected());
				
				// group type: 0 = by entity, 1 = by dependency tree
				if(groupByEntityButton.isSelected())
					ReasonerManager.setInferenceGroupType(0);
				else
					ReasonerManager.setInferenceGroupType(1);
				
				// These calls run only if every setter succeeded. If a setter throws, the
				// exception is printed and the dialog stays open.
				setVisible(false);
				dispose();
			}
			catch(Exception err){
				err.printStackTrace();
			}
		}
	}	
}
