/*
 * Shows a modal dialog that asks how to update from a CVS repository. The user chooses between the
 * HEAD revision and one revision between the local version and the remote one. The user also
 * chooses whether change detection uses plain structural difference or adds the change history.
 * Radio-button listeners update the useHead and useChangeHistory flags as the user clicks. The OK
 * listener turns the combo selection into a version number before hiding the dialog.
 * getRevisionNumber, isLatestRevisionRequired and useChangeHistory expose the results.
 */
package uk.ac.ox.comlab.content_cvs.ui.client_server;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class CVSUpdateDialog extends JDialog{
	
	private OWLEditorKit editorKit;
	/**
	 * Created when the field is initialised; createButtonsPanel later sets its text, icon and
	 * listener.
	 */
	private JButton acceptButton=new JButton();
	
	/**
	 * A single left-aligned FlowLayout shared as the layout of all four option-row panels.
	 */
	private FlowLayout flowLayout_left;
	
	private final String STRUCTDIFF = "STRUCTDIFF";
	private final String CHANGEHIST = "CHANGEHISTORY";
	// 1 = structural difference, 4 = structural difference with change history
	private int STRATEGY=1;
	
	private JRadioButton 	StructuralDiffButton			= new JRadioButton();
	private JRadioButton 	WithChangeHistoryButton			= new JRadioButton();
	private ButtonGroup 	strategyButtonsGroup 			= new ButtonGroup();
	
	private final String HEAD = "HEAD";
	private final String OTHER = "OTHER";
	
	private JRadioButton HeadRevisionRadioButton			= new JRadioButton();
	private JRadioButton OtherRevisionRadioButton			= new JRadioButton();
	private ButtonGroup	UpdateOptionsButtonsGroup			= new ButtonGroup();

	/**
	 * useHead, selectedVersion and useChangeHistory hold the results the public getters return.
	 * They start as HEAD revision, 0 and no change history, matching the radio buttons selected at
	 * first.
	 */
	private boolean useHead = true;
	private int selectedVersion=0;
	private boolean useChangeHistory = false;
	
	
	/**
	 * remoteVersion is the repository's latest revision and version the local one. Both are fixed
	 * at construction and bound the revision list.
	 */
	private int remoteVersion;
	private int version;

	
	private JComboBox revisions;
	private String[] revisionsArray;

	
	/**
	 * version is the local version. remoteVersion must not be smaller than it, or building the
	 * revision list throws a NegativeArraySizeException out of this constructor.
	 */
	public CVSUpdateDialog(OWLEditorKit editorKit, int remoteVersion, int version) throws Exception{
		   super(
				   (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, editorKit.getWorkspace()),
				   "CVS Update Options", 
				   true);
		
		this.editorKit=editorKit;
		this.remoteVersion=remoteVersion;
		this.version = version;
		
		flowLayout_left = new FlowLayout();
		flowLayout_left.setAlignment(FlowLayout.LEFT);

		
		// The constructor lays out the title, the options and the OK button, but it neither packs
		// nor shows the dialog.
		JPanel dialogPanel = new JPanel(new BorderLayout());
		dialogPanel.add(createTitlePanel(), BorderLayout.NORTH);
		dialogPanel.add(createOptionsPanel(), BorderLayout.CENTER);
		dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		setContentPane(dialogPanel);
	}
	
	
	private JPanel createOptionsPanel(){
		JPanel optionsPanelGrid= new JPanel(new GridLayout(0,1));
		optionsPanelGrid.add(createUpdateOptionPanel());
		optionsPanelGrid.add(createChangeStrategyPanel());
		
		JPanel optionsPanel=new JPanel(new BorderLayout());
		optionsPanel.add(optionsPanelGrid,BorderLayout.CENTER);
		optionsPanel.add(new JLabel("  "),BorderLayout.WEST);
		optionsPanel.add(new JLabel("  "),BorderLayout.EAST);
		
		return optionsPanel;
	}
	

	//UpdateOptionsButtonsGroup
	private JPanel createUpdateOptionPanel(){
		// Builds two rows: one with HEAD alone, and one with Other plus the revision combo. The
		// combo must exist before it is added to the second row, which is why
		// setRevisionsArrayAndCombo runs first.
		JPanel buttonPanel1 = new JPanel();
		buttonPanel1.setLayout(flowLayout_left);
		JPanel buttonPanel2 = new JPanel();
		buttonPanel2.setLayout(flowLayout_left);
		
		HeadRevisionRadioButton.setText(" HEAD Revision");
		HeadRevisionRadioButton.setSelected(true);
		HeadRevisionRadioButton.setActionCommand(HEAD);
		HeadRevisionRadioButton.addActionListener(new RevisionNumberListener());
		STRATEGY=1;
		buttonPanel1.add(new JLabel("  "));
		buttonPanel1.add(HeadRevisionRadioButton);
		
		OtherRevisionRadioButton.setText(" Other Revision");
		OtherRevisionRadioButton.setActionCommand(OTHER);
		OtherRevisionRadioButton.addActionListener(new RevisionNumberListener());
		buttonPanel2.add(new JLabel("  "));
		buttonPanel2.add(OtherRevisionRadioButton);
		buttonPanel2.add(new JLabel("  "));
		
		UpdateOptionsButtonsGroup.add(HeadRevisionRadioButton);
		UpdateOptionsButtonsGroup.add(OtherRevisionRadioButton);
		
		// Builds the combo from remoteVersion and version. It starts disabled because HEAD is the
		// preselected choice.
		setRevisionsArrayAndCombo();
		buttonPanel2.add(revisions);
		
		JPanel updateOptionPanel = new JPanel(new GridLayout(0,1));	
		updateOptionPanel.add(buttonPanel1);
		updateOptionPanel.add(buttonPanel2);
		updateOptionPanel.setBorder(BorderFactory.createTitledBorder("Repository Revision"));
		HeadRevisionRadioButton.setSelected(true);
		return updateOptionPanel;
	}
	
	/**
	 * Lists every revision newer than the local one, so the array has remoteVersion minus version
	 * entries. Example: version 3 and remoteVersion 6 give Version 4, Version 5 and Version 6 at
	 * indexes 0 to 2, since revision v goes to index v-version-1. Equal versions give an empty
	 * list.
	 */
	private void setRevisionsArrayAndCombo(){
		revisionsArray = new String[remoteVersion-version];
		for(int v = version+1; v <= remoteVersion; v++) 
			revisionsArray[v-version-1]="Version "+ v;
		revisions = new JComboBox(revisionsArray);
		revisions.setPreferredSize(new Dimension(150,20));
		revisions.setEnabled(false);
	}
	
	
	
	/**
	 * With HEAD chosen this returns remoteVersion whatever the combo shows. Otherwise it returns
	 * selectedVersion, which only the OK button sets, so it is 0 if the dialog was closed without
	 * OK.
	 */
	public int getRevisionNumber(){
		if (isLatestRevisionRequired()) 
			return remoteVersion;
		else
			return selectedVersion;
	}

	public boolean isLatestRevisionRequired(){
		return useHead;
	}

	/**
	 * True only after the change-history radio button was clicked; the structural difference
	 * button sets it back to false.
	 */
	public boolean useChangeHistory(){
		return useChangeHistory;
	}


	private JPanel createChangeStrategyPanel(){
		JPanel buttonPanel1 = new JPanel();
		buttonPanel1.setLayout(flowLayout_left);
		JPanel buttonPanel2 = new JPanel();
		buttonPanel2.setLayout(flowLayout_left);
		
				
		StructuralDiffButton.setText(" Structural Difference");
		StructuralDiffButton.setToolTipText("All differences between the sets of axioms of the \"local\" revision and \"repository\" revision are showed and grouped by class. History of changes is not used.");
		StructuralDiffButton.setSelected(true);
		StructuralDiffButton.setActionCommand(STRUCTDIFF);
		StructuralDiffButton.addActionListener(new StrategyTypeListener());
		STRATEGY=1;
		buttonPanel1.add(new JLabel("     "));
		buttonPanel1.add(StructuralDiffButton);
		
		WithChangeHistoryButton.setText(" Structural Difference with Change History");
		WithChangeHistoryButton.setActionCommand(CHANGEHIST);
		WithChangeHistoryButton.setEnabled(true);
		WithChangeHistoryButton.addActionListener(new StrategyTypeListener());
		WithChangeHistoryButton.setToolTipText("The local history of changes and the changes from the repository are analyzed in order to extract their syntactic overlapping, that is, axioms with the same left hand side and with an overlapping in the right hand side.");
		buttonPanel2.add(new JLabel("     "));
		buttonPanel2.add(WithChangeHistoryButton);
		
		

		strategyButtonsGroup.add(StructuralDiffButton);
		strategyButtonsGroup.add(WithChangeHistoryButton);
		
		JPanel StrategiesPanel = new JPanel(new GridLayout(0,1));		
		StrategiesPanel.add(buttonPanel1);
		StrategiesPanel.add(buttonPanel2);
		StrategiesPanel.setBorder(BorderFactory.createTitledBorder("Change Detection Strategy"));
		
		

		return StrategiesPanel;
	}


	private JPanel createTitlePanel(){
		JLabel label3= new JLabel("   ");
		JLabel label4= new JLabel("   ");
		GridBagLayout titleGridbag= new GridBagLayout();
		// The same constraints object is reused for all three components.
		// GridBagLayout.setConstraints stores a copy, so later edits do not move components
		// already placed. Spacer labels go at column 0 in rows 0 and 2, and the bordered title
		// goes at column 1, row 1.
		GridBagConstraints cTitle= new GridBagConstraints();
		JPanel titlePanel = new JPanel(titleGridbag);
		cTitle.gridx=0;
		cTitle.gridy=0;

		titleGridbag.setConstraints(label3, cTitle);
		titlePanel.add(label3);
		cTitle.gridx=0;
		cTitle.gridy=1;

		JPanel title=new JPanel();
		JLabel titleLabel=new JLabel("   SELECT UPDATE OPTIONS   ", SwingConstants.CENTER);
		titleLabel.setFont(new Font("Serif", Font.BOLD, 15));
		title.add(titleLabel);
		title.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
		cTitle.gridx=1;

		titleGridbag.setConstraints(title, cTitle);
		titlePanel.add(title);
		cTitle.gridx=0;
		cTitle.gridy=2;

		titleGridbag.setConstraints(label4, cTitle);
		titlePanel.add(label4);

		return titlePanel;
	}

	public JPanel createButtonsPanel(){
		JPanel southPanel = new JPanel(new GridLayout(0, 1));
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);
		acceptButton.setText("OK");
		acceptButton.addActionListener(new okButtonListener());
		acceptButton.setIcon(Icons.getOkAdviseIcon());
		acceptButton.setPreferredSize(new Dimension(125,25));
		ButtonPanel.add(acceptButton);
		southPanel.add(ButtonPanel);
		return southPanel;
	}

	
	// ///////////////////////////CONTROL////////////////////////////////

	private class okButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			try{
				// Turns the combo index back into a version number, the inverse of the mapping in
				// setRevisionsArrayAndCombo: index 1 with version 3 gives 5. It runs even with
				// HEAD selected, where getRevisionNumber ignores the result. An empty combo
				// reports index -1, which gives version itself.
				selectedVersion = revisions.getSelectedIndex()+version+1;
				setVisible(false);
			} 
			catch(Exception err){
				err.printStackTrace();
			}
		}
	}


	private class StrategyTypeListener implements ActionListener{
		/**
		 * Maps the strategy buttons' action commands onto useChangeHistory, and STRATEGY follows
		 * it as 1 or 4.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(STRUCTDIFF)){
				CVSUpdateDialog.this.STRATEGY=1;
				useChangeHistory = false;
			}
			else if(e.getActionCommand().equals(CHANGEHIST)) {
				CVSUpdateDialog.this.STRATEGY=4;
				useChangeHistory = true;
			}
		}
	}

	private class RevisionNumberListener implements ActionListener{
		/**
		 * HEAD disables the revision combo and Other enables it, so the combo can be used only
		 * when its selection matters.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals(HEAD)){
				useHead = true;
				revisions.setEnabled(false);
			}
			else if(e.getActionCommand().equals(OTHER)) {
		    	useHead = false;
		    	revisions.setEnabled(true);
			}
		}
	}

}
