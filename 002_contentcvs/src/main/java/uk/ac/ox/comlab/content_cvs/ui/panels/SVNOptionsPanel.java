/*
 * Builds the Swing options panel that drives a comparison between the active local ontology and a
 * revision chosen from a repository list. The constructor assembles three areas: strategy radio
 * buttons on the left, local-change counters and revision advice in the centre, and the contrast
 * button at the bottom. The radio listener records the chosen strategy in a shared int field.
 * Pressing the contrast button clears the knowledge manager's selections, builds a strategy and
 * runs the structural difference. The difference loads both ontologies, splits the changed axiom
 * groups into shared and one-sided sets, and fills the two supplied frame components.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.LocalChangeHistoryManager;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * The panel keeps no ontology state of its own: counters, advice labels and the strategy choice
 * live in fields, while loaded ontologies and difference results are handed to the static
 * knowledge manager.
 */
public class SVNOptionsPanel extends JPanel{

	// Base Revision (local) advise
	private JTextField localRevisionBase = new JTextField();
	/**
	 * Shows the local advice text and icon; replaced together by setLocalIconAdvice and
	 * setNewLocalChanges.
	 */
	private JLabel iconLabelLocal = new JLabel();
	
	// Local Revision (local) panel 
	private JTextField localAddedAxiomsField = new JTextField(); 
	/**
	 * Each counter field shows a size read from the change manager by setNewLocalChanges, and
	 * starts at "0" once createRevisionPanel has run.
	 */
	private JLabel localAddedAxiomsLabel = new JLabel();
	private JTextField localDeletedAxiomsField = new JTextField(); 
	private JLabel localDeletedAxiomsLabel = new JLabel();
	private JTextField localModifiedAxiomsField = new JTextField(); 
	private JLabel localModifiedAxiomsLabel = new JLabel();
	private JTextField localAddedEntitiesField = new JTextField(); 
	private JLabel localAddedEntitiesLabel = new JLabel();
	private JTextField localDeletedEntitiesField = new JTextField(); 
	private JLabel localDeletedEntitiesLabel = new JLabel();
	
	// External Check advise
	private JComboBox externalVersionsCombo = new JComboBox();
	/**
	 * External advice label; it starts with the not-checked text and icon and changes only through
	 * setExternalIconAdvice.
	 */
	private JLabel iconLabelExternal = new JLabel();
	
	// Buttons and strategy selection
	private JButton checkRepositoryChangesButton = new JButton();
	/**
	 * Its listener starts the whole contrast run through checkConflictButtonActionMethod.
	 */
	private JButton contrastPossibleConflictsButton = new JButton();
	/**
	 * Read once per contrast run: selected hides one-sided groups from the frames and sends them
	 * to the knowledge manager's selected sets instead.
	 */
	private JCheckBox hideIndependentAxioms = new JCheckBox();
	private JRadioButton StructuralDiffButton = new JRadioButton();
	private JRadioButton StructuralOverlapButton = new JRadioButton();
	/**
	 * Grouping the two radio buttons keeps exactly one strategy selected, so STRATEGY always
	 * matches a single button.
	 */
	private ButtonGroup strategyButtonsGroup = new ButtonGroup();

	// Advise texts and icons
	private String checkExtRevisionAdviseText = " External Revision was not Checked";
	/**
	 * Each advice text is paired with the icon declared right after it, and the two are always set
	 * together.
	 */
	private Icon checkExtRevisionAdviseIcon = Icons.getExclamationAdviseIcon();
	private String noChangesExtRevisionAdviseText = " External Revision was not Updated";
	private Icon noChangesExtRevisionAdviseIcon = Icons.getExclamationAdviseIcon();
	private String changesExtRevisionAdviseText = " An Update is Necesary";
	private Icon changesExtRevisionAdviseIcon = Icons.getStop2AdviseIcon();
	private String noLocalChangesAdviseText = " Non Local Changes to be Committed";
	private Icon noLocalChangesAdviseIcon = Icons.getOkAdviseIcon();
	private String newLocalChangesAdviseText = " There are new Local Changes to be Committed";
	private Icon newLocalChangesAdviseIcon = Icons.getExclamationAdviseIcon();
	

	// Auxiliar Variables
	private LocalChangeHistoryManager svn_change_manager;
	/**
	 * Stays null until the first contrast run, when checkConflictButtonActionMethod assigns it
	 * from the factory just before structuralDiffAction uses it.
	 */
	private CVS_Strategy svn_strategy;
	/**
	 * Supplied by the constructor; this panel only resets them and adds sections to them, and does
	 * not create or dispose them.
	 */
	private ConflictAxiomsComponent localConflictAxiomsComponent, externalConflictAxiomsComponent;
	
	// Layouts
	private FlowLayout flowLayout_center, flowLayout_left, flowLayout_center_vgap;

	
	// Change Strategy Variables
	private final String STRUCTDIFF = "STRUCTDIFF";
	/**
	 * Action commands given to the radio buttons; StrategyTypeListener compares against these
	 * exact strings to map a click to 1 or 3.
	 */
	private final String STRUCTOVER = "STRUCTOVER";
	private final String LOGDIFF = "LOGDIFF";
	private final String LOGOVER = "LOGOVER";
	// 1 = structural difference, 3 = structural overlap
	private int STRATEGY = 1;
	
	/**
	 * Gives access to the active ontology and its manager when the local side of a contrast is
	 * loaded.
	 */
	private OWLModelManager owlmanager;
	
	
	/**
	 * The collaborators are stored before any sub-panel is built.
	 */
	public SVNOptionsPanel(OWLModelManager owlmanager,
							LocalChangeHistoryManager svn_change_manager,
							ConflictAxiomsComponent localConflictAxiomsComponent,
							ConflictAxiomsComponent externalConflictAxiomsComponent){

		this.owlmanager = owlmanager;
		this.svn_change_manager = svn_change_manager;
		this.localConflictAxiomsComponent = localConflictAxiomsComponent;
		this.externalConflictAxiomsComponent = externalConflictAxiomsComponent;
		
		// A single FlowLayout instance is shared by several sub-panels, so changing its alignment
		// or gap changes every panel that uses it.
		flowLayout_center = new FlowLayout();
		flowLayout_center.setAlignment(FlowLayout.CENTER);
		flowLayout_center_vgap = new FlowLayout();
		flowLayout_center_vgap.setAlignment(FlowLayout.CENTER);
		flowLayout_center_vgap.setVgap(12);
		flowLayout_left = new FlowLayout();
		flowLayout_left.setAlignment(FlowLayout.LEFT);
		
		// The layouts must exist before these calls, because each create method passes them to new
		// JPanels. The order of adds only fixes which BorderLayout region each part fills.
		this.setLayout(new BorderLayout());
		this.add(createChangeStrategyPanel(), BorderLayout.WEST);
		this.add(createRevisionPanel(), BorderLayout.CENTER);
		this.add(createContrastChangesButton(), BorderLayout.SOUTH);
		
	}
	
	/**
	 * Builds the centre area as a one-column grid with two rows: local revision details, then the
	 * repository revision selector.
	 */
	private JPanel createRevisionPanel(){
		
		JPanel revisionsPanel = new JPanel();
		revisionsPanel.setLayout(new GridLayout(0,1));
		
		//BASE REVISION PANEL
		localRevisionBase.setText("Local base revision: x");
		localRevisionBase.setEditable(false);
		localRevisionBase.setPreferredSize(new Dimension(300, 18));
		// The local advice starts in the no-changes state until setNewLocalChanges recomputes it.
		iconLabelLocal.setText(noLocalChangesAdviseText);
		iconLabelLocal.setIcon(noLocalChangesAdviseIcon);
		JPanel dataLocalRevisionsPanel = new JPanel(flowLayout_center);
		dataLocalRevisionsPanel.add(localRevisionBase);
		dataLocalRevisionsPanel.add(new JLabel(" "));
		dataLocalRevisionsPanel.add(iconLabelLocal);

		//LOCAL NEW CHANGES PANEL
		localAddedAxiomsField.setPreferredSize(new Dimension(50, 18));
		localAddedAxiomsField.setEditable(false);
		localAddedAxiomsField.setText("0");
		localAddedAxiomsLabel.setText("Added Axioms");
		localDeletedAxiomsField.setPreferredSize(new Dimension(50, 18));
		localDeletedAxiomsField.setEditable(false);
		localDeletedAxiomsField.setText("0");
		localDeletedAxiomsLabel.setText("Deleted Axioms");
		localModifiedAxiomsField.setPreferredSize(new Dimension(50, 18));
		localModifiedAxiomsField.setEditable(false);
		localModifiedAxiomsField.setText("0");
		localModifiedAxiomsLabel.setText("Modified Axioms");
		localAddedEntitiesField.setPreferredSize(new Dimension(50, 18));
		localAddedEntitiesField.setEditable(false);
		localAddedEntitiesField.setText("0");
		localAddedEntitiesLabel.setText("Added Entities");
		localDeletedEntitiesField.setPreferredSize(new Dimension(50, 18));
		localDeletedEntitiesField.setEditable(false);
		localDeletedEntitiesField.setText("0");
		localDeletedEntitiesLabel.setText("Deleted Entities");
		// The labels and counters alternate, with one-space labels as gaps, so each label sits
		// just left of its count.
		JPanel changesLocalRevisionsPanel = new JPanel(flowLayout_center);
		changesLocalRevisionsPanel.add(localAddedAxiomsLabel);
		changesLocalRevisionsPanel.add(localAddedAxiomsField);
		changesLocalRevisionsPanel.add(new JLabel(" "));
		changesLocalRevisionsPanel.add(localDeletedAxiomsLabel);
		changesLocalRevisionsPanel.add(localDeletedAxiomsField);
		changesLocalRevisionsPanel.add(new JLabel(" "));
		changesLocalRevisionsPanel.add(localModifiedAxiomsLabel);
		changesLocalRevisionsPanel.add(localModifiedAxiomsField);
		changesLocalRevisionsPanel.add(new JLabel(" "));
		changesLocalRevisionsPanel.add(localAddedEntitiesLabel);
		changesLocalRevisionsPanel.add(localAddedEntitiesField);
		changesLocalRevisionsPanel.add(new JLabel(" "));
		changesLocalRevisionsPanel.add(localDeletedEntitiesLabel);
		changesLocalRevisionsPanel.add(localDeletedEntitiesField);
		
		// LOCAL REVISIONS DETAILS
		JPanel localRevisionsPanel = new JPanel();
		// A GridLayout with 0 rows and 1 column places each added component on its own row,
		// however many are added.
		localRevisionsPanel.setLayout(new GridLayout(0,1));
		localRevisionsPanel.add(dataLocalRevisionsPanel);
		localRevisionsPanel.add(changesLocalRevisionsPanel);
		localRevisionsPanel.setBorder(BorderFactory.createTitledBorder("Local Revision"));
		
		// EXTERNAL REVISION DETAILS
		checkRepositoryChangesButton.setText("Check Revisions");
		checkRepositoryChangesButton.setIcon( Icons.getExternalRevisionCheckingIcon());
		checkRepositoryChangesButton.setPreferredSize(new Dimension(125, 22));
		// The prompt is inserted at index 0, so real revisions start at index 1.
		// structuralDiffAction relies on this to refuse a contrast while index 0 is selected.
		externalVersionsCombo.insertItemAt("Select Available Ontology Revisions from Repository", 0);
		externalVersionsCombo.setSelectedIndex(0);
		externalVersionsCombo.setPreferredSize(new Dimension(300, 22));
		
		String[] repoOntos = new String[13];
		
		// Adds 13 generated file names, numbered 1 to 13, after the prompt. The selected item's
		// text later becomes the last part of the repository URI.
		for (int i=1; i<=13;i++)
			externalVersionsCombo.addItem(i+"tomas_new.owl");
		
		iconLabelExternal.setText(checkExtRevisionAdviseText);
		iconLabelExternal.setIcon(checkExtRevisionAdviseIcon);
		// Uses the layout with a vertical gap of 12 so the button, combo and advice have extra
		// space above and below.
		JPanel checkRevisionsPanel = new JPanel(flowLayout_center_vgap);
		checkRevisionsPanel.add(checkRepositoryChangesButton);
		checkRevisionsPanel.add(externalVersionsCombo);
		checkRevisionsPanel.add(new JLabel(" "));
		checkRevisionsPanel.add(iconLabelExternal);
		checkRevisionsPanel.setBorder(BorderFactory.createTitledBorder("Repository Revisions"));

		revisionsPanel.add(localRevisionsPanel);
		revisionsPanel.add(checkRevisionsPanel);
		
		
		return revisionsPanel;
		
	}
	
	/**
	 * Builds the left area as a five-row grid. Row one holds the heading, row two the difference
	 * button, row three the second heading, row four the overlap button, and row five an empty
	 * panel.
	 */
	private JPanel createChangeStrategyPanel(){
		
		JPanel buttonPanel0 = new JPanel();
		buttonPanel0.setLayout(flowLayout_left);
		JPanel buttonPanel1 = new JPanel();
		buttonPanel1.setLayout(flowLayout_left);
		JPanel buttonPanel2 = new JPanel();
		buttonPanel2.setLayout(flowLayout_left);
		JPanel buttonPanel3 = new JPanel();
		buttonPanel3.setLayout(flowLayout_left);
		JPanel buttonPanel4 = new JPanel();
		buttonPanel4.setLayout(flowLayout_left);

		// WITHOUT CHANGE HISTORY
		JLabel diffLabel = new JLabel();
		diffLabel.setText("Without Change History");
		diffLabel.setFont(new Font("Serif",Font.BOLD,11));
		buttonPanel0.add(new JLabel(" "));
		buttonPanel0.add(diffLabel);
		
		StructuralDiffButton.setText(" Show all Structural Differences");
		StructuralDiffButton.setToolTipText("All differences between the sets of axioms of the \"local\" revision and \"repository\" revision are showed and groued by class. History of changes is not used");
		// The difference button starts selected, and setting STRATEGY to 1 here keeps the field
		// matching it even if the field initialiser changes.
		StructuralDiffButton.setSelected(true);
		StructuralDiffButton.setActionCommand(STRUCTDIFF);
		StructuralDiffButton.addActionListener(new StrategyTypeListener());
		STRATEGY = 1;
		buttonPanel1.add(new JLabel("     "));
		buttonPanel1.add(StructuralDiffButton);
		
		// WITH THE HELP OF THE CHANGE HISTORY
		JLabel changeLabel = new JLabel();
		changeLabel.setText("Use Change History");
		changeLabel.setFont(new Font("Serif",Font.BOLD,11));
		buttonPanel2.add(new JLabel(" "));
		buttonPanel2.add(changeLabel);
		
		StructuralOverlapButton.setText(" Show Overlapping Changes");
		StructuralOverlapButton.setActionCommand(STRUCTOVER);
		StructuralOverlapButton.addActionListener(new StrategyTypeListener());
		StructuralOverlapButton.setToolTipText("The local history of changes and the changes from the repository are analyzed in order to extract their syntactic overlapping, that is, axioms with the same left hand side and with an overlapping in the right hand side.");
		buttonPanel3.add(new JLabel("     "));
		buttonPanel3.add(StructuralOverlapButton);	
	
		// Both buttons must be added to the group to get radio behaviour; otherwise both could be
		// selected while STRATEGY holds only the last click.
		strategyButtonsGroup.add(StructuralDiffButton);
		strategyButtonsGroup.add(StructuralOverlapButton);
		
		JPanel StrategiesPanel = new JPanel(new GridLayout(0,1));
		StrategiesPanel.add(buttonPanel0);
		StrategiesPanel.add(buttonPanel1);
		StrategiesPanel.add(buttonPanel2);
		StrategiesPanel.add(buttonPanel3);
		StrategiesPanel.add(buttonPanel4);
		
		StrategiesPanel.setBorder(BorderFactory.createTitledBorder("Change Detection Strategy"));
		
		return StrategiesPanel;
		
	}
	
	
	/**
	 * Builds the bottom row. Only the contrast button triggers work; the checkbox state is read
	 * later, when a contrast runs.
	 */
	private JPanel createContrastChangesButton(){
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(flowLayout_center);
		contrastPossibleConflictsButton.setText("Contrast Changes");
		contrastPossibleConflictsButton.setIcon(Icons.getExternalConflictCheckingIcon());
		contrastPossibleConflictsButton.addActionListener(new checkConflictButtonListener());
		contrastPossibleConflictsButton.setPreferredSize(new Dimension(125,22));
		hideIndependentAxioms.setText("Hide Independent Axiom Groups");
		hideIndependentAxioms.setPreferredSize(new Dimension(250,22));
		hideIndependentAxioms.setSelected(false);
		hideIndependentAxioms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		buttonPanel.add(contrastPossibleConflictsButton);
		hideIndependentAxioms.add(new JLabel("   "));
		hideIndependentAxioms.add(new JLabel("   "));
		hideIndependentAxioms.add(new JLabel("   "));
		buttonPanel.add(hideIndependentAxioms);
		return buttonPanel;
	}
	

	public void setExternalOntologyRevisions(){
	}
	
	public void setLocalOntologyRevision(){
	}
	
	/**
	 * The text and icon are set together so the label never shows one advice's text with another's
	 * icon.
	 */
	public void setLocalIconAdvice(String text, Icon icon){
		iconLabelLocal.setText(text);
		iconLabelLocal.setIcon(icon);
	}
	
	public void setExternalIconAdvice(String text, Icon icon){
		iconLabelExternal.setText(text);
		iconLabelExternal.setIcon(icon);
	}
	
	/**
	 * Counters are refreshed from the change manager's current collections each time; nothing is
	 * cached between calls.
	 */
	public void setNewLocalChanges(){
		localAddedAxiomsField.setText(String.valueOf(svn_change_manager.getAddedAxioms().size()));
		localDeletedAxiomsField.setText(String.valueOf(svn_change_manager.getDeletedAxioms().size()));
		localModifiedAxiomsField.setText(String.valueOf(svn_change_manager.getModifiedAxioms().size()));
		localAddedEntitiesField.setText(String.valueOf(svn_change_manager.getAddedEntities().size()));
		localDeletedEntitiesField.setText(String.valueOf(svn_change_manager.getDeletedEntities().size()));
		
		// The advice depends only on the active signature, not on the counters. For example, 3
		// added axioms with an empty active signature still show the no-changes text and icon.
		if ((svn_change_manager.getActiveSignature().size())>0){
			setLocalIconAdvice(newLocalChangesAdviseText, newLocalChangesAdviseIcon);
		}
		else
			setLocalIconAdvice(noLocalChangesAdviseText, noLocalChangesAdviseIcon);
	}

	
	public void dispose(){
		
	}
	
	
	// ACTION DONE WHEN A STRUCTURAL DIFFERENCE IS PERFORMED
	private void structuralDiffAction(){
		// Index 0 is the prompt, not a revision: nothing is contrasted until one is selected.
		if (externalVersionsCombo.getSelectedIndex() == 0){
			// Returns before anything is reset or loaded, so the frames and knowledge manager keep
			// their previous content.
			JOptionPane.showMessageDialog(this, "Select an ontology revision from the repository first.", "Contrast", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Both frame components are emptied before loading, so a new run never appends to the
		// previous one. If loading then fails, they stay empty and the user is told.
		localConflictAxiomsComponent.resetFrameSections();
		externalConflictAxiomsComponent.resetFrameSections();
		
		// LOADING THE SELECTED REPOSITORY ONTOLOGY AND THE ACTIVE LOCAL ONTOLOGY
		OWLOntology externalOnt, localOnt;
		// Loading happens in three steps: the repository ontology from the selected item, the
		// active local ontology, then URI unification. Any exception in these steps ends the run.
		try {
			String[] nci_seq = {
					"Thesaurus_03.09d_new.owl",
					"Thesaurus_03.10j_new.owl",
					"Thesaurus_03.12a_new.owl",
					"Thesaurus_03.12e_new.owl",
					"Thesaurus_04.02h_new.owl",
					"Thesaurus_04.03n_new.owl",
					"Thesaurus_04.04j_new.owl",
					"Thesaurus_04.05f_new.owl",
					"Thesaurus_04.06i_new.owl",
					"Thesaurus_04.11a_new.owl",
					"Thesaurus_05.01d_new.owl"
								};  
			// Times are in milliseconds; dividing the difference by 1000 gives seconds, so 2500 ms
			// prints 2.5.
			long init = Calendar.getInstance().getTimeInMillis();
			externalOnt = CVS_KnowledgeManager.loadRepositoryOntology("file:/C:/OntologySegmentationTests/TomasProcessed/" + externalVersionsCombo.getSelectedItem());
			// local ontology taken from the protege editor manager
			localOnt = CVS_KnowledgeManager.setLocalOntology(owlmanager.getOWLOntologyManager(), owlmanager.getActiveOntology());
			// Runs after both ontologies are set, since it acts on the two loaded sides together.
			CVS_KnowledgeManager.unifyURIs();
			long fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("TOTAL TIME LOADING ONTOLOGIES (s): " + ((double)fin - init)/1000);
		} catch (Exception ex) {
			System.err.println("Error loading ontologies from URI: ");
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error loading ontologies from URI:\n" + ex.getMessage(), "Contrast", JOptionPane.ERROR_MESSAGE);
			// Returning here is what lets the code below use both ontology variables: past the
			// catch, both are known to be assigned.
			return;
		}
		
		
		
		// PERFORMING DIFFERENCE AND CREATING THE FRAME REPRESENTATION
		long init = Calendar.getInstance().getTimeInMillis();
		// svn_strategy must be non-null here; checkConflictButtonActionMethod assigns it
		// immediately before calling this method.
		svn_strategy.performDifference(localOnt, externalOnt);
		// Stores the axioms common to both sides as the base, before the per-side differences are
		// stored.
		CVS_KnowledgeManager.setBaseOntologyAxioms(svn_strategy.getIntersectionList());
		
		// Each map goes from a section name to its group of changes. Only the key sets are
		// compared below, and the values are passed unchanged to the frames.
		Map<String, Set<OWLAxiomSVNChange>> localDifferences = svn_strategy.getLocalConflictiveAxiomGroups();
		CVS_KnowledgeManager.setLocalDifferences(svn_strategy.getLocalDifferenceList());
		Map<String, Set<OWLAxiomSVNChange>> externalDifferences = svn_strategy.getExternalConflictiveAxiomGroups();
		CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy.getExternalDifferenceList());
		//create delta
		CVS_KnowledgeManager.setODelta();
		
		// The delta and the signature difference are computed only after the base, local and
		// repository lists have all been stored.
		CVS_KnowledgeManager.setSignatureDifference();   
		 
		long fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("TOTAL TIME PERFORMING DIFFERENCE (s): " + ((double)fin - init)/1000);
		init = Calendar.getInstance().getTimeInMillis();
		
		// For example, local keys {A, B} and external keys {B, C} give an intersection of {B},
		// local-only {A} and external-only {C}.
		Set<String> intersection = new HashSet<String>(localDifferences.keySet());
		intersection.retainAll(externalDifferences.keySet());
		
		Set<String> localIndependentAxioms = new HashSet<String>(localDifferences.keySet());
		localIndependentAxioms.removeAll(intersection);
		Set<String> externalIndependentAxioms = new HashSet<String>(externalDifferences.keySet());
		externalIndependentAxioms.removeAll(intersection);
		
		// FRAME REPRESENTATION OF CONTRAST CHANGES AND MODIFIED AXIOMS (if user decide to do so)
		// color ids cycle through 1..21; 22 marks independent groups
		int color_id = 1;
		// Each shared section is added to both components with the same colour id, so the two
		// frames can be matched by colour. Each side passes its own group first and the other
		// side's group second.
		for (String section_name : intersection){
			// The last argument is 0 for the local component and 1 for the external one; the fifth
			// is 0 for shared sections and 1 for one-sided sections.
			localConflictAxiomsComponent.addFrameSection(section_name, 
									   localDifferences.get(section_name),
									   externalDifferences.get(section_name),
									   color_id,
									   0,
									   0);
			externalConflictAxiomsComponent.addFrameSection(section_name, 
									   externalDifferences.get(section_name),
									   localDifferences.get(section_name),
									   color_id,
									   0,
									   1);
			// With 23 shared sections, the 21st gets id 21, the 22nd wraps to 1 and the 23rd to 2,
			// so shared sections never take id 22.
			color_id++;
			if (color_id>21) 
				color_id -= 21; 
		}
		
			
		// One-sided sections carry no counterpart group, so null is passed as the second set.
		if (!hideIndependentAxioms.isSelected()){
			for (String section_name : localIndependentAxioms)
				localConflictAxiomsComponent.addFrameSection(section_name, 
											   localDifferences.get(section_name),
											   null,
											   22,
											   1,
											   0);
			// Uses the external map and component, with 1 as the last argument, in the same way
			// the loop above handles the local side.
			for (String section_name : externalIndependentAxioms)
				externalConflictAxiomsComponent.addFrameSection(section_name, 
											   externalDifferences.get(section_name),
											   null,
											   22,
											   1,
											   1);
		}else{
			// ADDING NOT SHOWED INDEPENDENT AXIOMS TO THE SELECTED SET FOR CALCULUS
			for (String section_name : localIndependentAxioms)
				CVS_KnowledgeManager.addSetLocalAxiom(localDifferences.get(section_name));
			// These additions count only because checkConflictButtonActionMethod cleared both
			// selected sets at the start of this run; otherwise earlier runs' axioms would remain.
			for (String section_name : externalIndependentAxioms)
				CVS_KnowledgeManager.addSetRepositoryAxiom(externalDifferences.get(section_name));
		}
		// Prints section counts and timing to standard output only; nothing here changes the
		// frames.
		System.out.println("Intersection size: " + intersection.size() + " Loc Indep: " + localIndependentAxioms.size() + " Ext Indep: " + externalIndependentAxioms.size());
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("TOTAL TIME REPRESENTATION (s): " + ((double)fin - init)/1000);
	}
	
		
	


	/**
	 * The clearing and the reasoner reset come before the strategy is chosen, so every run starts
	 * with empty selections even if the run fails later.
	 */
	private void checkConflictButtonActionMethod(){
		try{
			// RE-INITING the set of selected (by user) axioms
			CVS_KnowledgeManager.clearSelectedLocalAxioms();
			CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
			// Reasoners are reset before the new difference is computed.
			ReasonerManager.reInitReasoners();
			
			// Only strategy 1 is dispatched. When STRATEGY is 3 from the overlap button, execution
			// reaches default and nothing is loaded or shown, although the selections have already
			// been cleared.
			switch(STRATEGY){
				case 1: 
					// A fresh strategy is fetched on every run and stored in the field that
					// structuralDiffAction reads.
					svn_strategy = StrategyFactory.getSVN_Strategy(1);			
					structuralDiffAction();
					break;
				// Exceptions from any step are printed and stop there, so they do not propagate to
				// the Swing event thread that called this method.
				default:
					break;
			}
		
		}catch (Exception exc){ exc.printStackTrace(); }
	}
	
	/**
	 * Runs on the Swing event thread, so the panel does not respond to input until the contrast
	 * run returns.
	 */
	private class checkConflictButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			checkConflictButtonActionMethod();
		}

	}
	
	/**
	 * One instance is attached to each radio button; it maps the action command to the int held in
	 * STRATEGY.
	 */
	private class StrategyTypeListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Any other command leaves STRATEGY unchanged.
			if (e.getActionCommand().equals(STRUCTDIFF)) STRATEGY = 1;
			else if (e.getActionCommand().equals(STRUCTOVER)) STRATEGY = 3;
		}
	}
		
	
	
	
	
}
