/*
 * Shows, inside the ontology editor, how the local ontology's consequences differ from those of
 * its base version, and lets the user pick consequences to act on before extracting plans. The
 * constructor builds a north area with four check boxes and four buttons, and a center area with
 * two axiom views: new consequences and lost consequences. Pressing the preview button clears the
 * four entailment sets held by CVS_KnowledgeManager, reinitialises the reasoners with the
 * check-box choices, runs the comparison and impact actions, and redraws both views. The
 * suggestion and plan buttons start disabled and are enabled only after a preview finishes without
 * an exception, so preview must run before either of them. The panel shares its state with other
 * code only through the static CVS_KnowledgeManager and CVS_PanelManager classes.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.local_evolution;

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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.client.CompareLocalwithBase;
import uk.ac.ox.comlab.content_cvs.inferred.PreviewLocalEvolutionImpactAction;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.PlansExtractorLocalEvolution;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Icons;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

/**
 * The check boxes and the two axiom views are fields because the listeners read them long after
 * construction. The views are published to CVS_PanelManager when they are built.
 */
public class CVSLocalEvolutionCheckerPanel extends JPanel {

	
	/**
	 * Assigned in createInferencesPanel and read by the listeners, the getters and dispose. Each
	 * of these needs the constructor to have finished first.
	 */
	private DifferentInferredAxiomsComponent NewEntailmentsComponent;
	private DifferentInferredAxiomsComponent LostEntailmentsComponent;
	/**
	 * The four button fields are created once, so the panel builders only set their text, icons,
	 * listeners and enabled state.
	 */
	private JButton previewButton = new JButton();
	private JButton clearButton = new JButton();
	private JButton planButton = new JButton();
	private JButton suggestionsButton = new JButton();
	private OWLEditorKit editorKit;
	private FlowLayout left_flowLayout;
	private FlowLayout center_flowLayout;
	/**
	 * Symbol characters joined into the check-box labels, so a label reads like a formula of the
	 * form A, subclass symbol, quantifier, R.B.
	 */
	private String subClassOf = "\u2291";
	private String allValues = "\u2200";
	private String someValues = "\u2203";
	private String negation = "\u00ac";
	private String bottom = "\u22A5";
	private String top = "\u22A4";
    private String ordering = "\u2283";
	
	private JButton previewImpactButton; 
	private JButton extractDependencyTreeButton;

	/**
	 * Created by the options-panel builder and read only when preview runs. Ticking a box changes
	 * nothing until the next preview.
	 */
	private JCheckBox checkClassBox, checkForAllBox, checkSomeBox, checkDisjointBox;
	private JLabel helpLabel;
	
	/**
	 * The north panel is added before the center panel, so the check boxes exist before any
	 * listener can read them. Exceptions from building the axiom views pass to the caller.
	 */
	public CVSLocalEvolutionCheckerPanel(OWLEditorKit editorKit) throws Exception{
		super();
		this.editorKit = editorKit;
		center_flowLayout = new FlowLayout();
		center_flowLayout.setAlignment(FlowLayout.CENTER);
		left_flowLayout = new FlowLayout();
		left_flowLayout.setAlignment(FlowLayout.LEFT);
		this.setLayout(new BorderLayout());
		this.add(createNorthPanel(),BorderLayout.NORTH);
		this.add(createInferencesPanel(),BorderLayout.CENTER);
	}
	
	/**
	 * Stacks the horizontal options row above the horizontal button row inside one BorderLayout
	 * panel.
	 */
	public JPanel createNorthPanel() {
		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(createImpactOptionsPanelH(),BorderLayout.CENTER);
		northPanel.add(createButtonsPanelH(),BorderLayout.SOUTH);
		return northPanel;
	}
	
	public JPanel createButtonsPanelV() {
		JPanel buttonsPanel = new JPanel(new GridLayout(0,1));
		
		//Clear button -----------------------------------------------------
		clearButton.setText("Clear Components");
		clearButton.addActionListener(new clearButtonListener());
		clearButton.setIcon(Icons.getEmptyIcon());
		clearButton.setPreferredSize(new Dimension(150,25));
		clearButton.setEnabled(true);
		//---------------------------------------------------------
		
		//Preview Impact button -----------------------------------------------------
		previewButton.setText("Preview Evolution Impact");
		previewButton.setToolTipText("Previews Impact of Local Evolution");
		previewButton.addActionListener(new previewButtonListener());
		previewButton.setIcon(Icons.getPreviewIcon());
		previewButton.setPreferredSize(new Dimension(160,25));
		previewButton.setEnabled(true);
		//------------------------------------------	
		//Select Unsatisfiability button -----------------------------------------------------
		suggestionsButton.setText("Select Unsatisfiability");
		suggestionsButton.setToolTipText("Select unsatisfiablity to Delete");
		suggestionsButton.addActionListener(new suggestionButtonListener());
		suggestionsButton.setIcon(Icons.getBottomIcon());
		suggestionsButton.setPreferredSize(new Dimension(150,25));
		suggestionsButton.setEnabled(false);
		//------------------------------------------	
		//Plan button -----------------------------------------------------
		planButton.setText("Extract Plans");
		planButton.addActionListener(new planGoButtonListener());
		planButton.setIcon(Icons.getPlanGoIcon());
		planButton.setPreferredSize(new Dimension(150,25));
		planButton.setEnabled(false);
		//---------------------------------------------------------
		JPanel rowPanel0 = new JPanel(); 
		rowPanel0.setLayout(left_flowLayout);
		rowPanel0.add(clearButton);
		JPanel rowPanel1 = new JPanel(); 
		rowPanel1.setLayout(left_flowLayout);
		rowPanel1.add(previewButton);
		JPanel rowPanel2 = new JPanel(); 
		rowPanel2.setLayout(left_flowLayout);
		rowPanel2.add(suggestionsButton);
		JPanel rowPanel3 = new JPanel(); 
		rowPanel3.setLayout(left_flowLayout);
		rowPanel3.add(planButton);
		
		
		buttonsPanel.add(rowPanel0);
		buttonsPanel.add(rowPanel1);
		buttonsPanel.add(rowPanel2);
		buttonsPanel.add(rowPanel3);
		
		return buttonsPanel;
	}
	
	
	/**
	 * Wires each shared button to its listener and adds the buttons in a centered FlowLayout row.
	 * Suggestions and plans start disabled because they work on sets that only a preview fills.
	 */
	public JPanel createButtonsPanelH() {
		JPanel ButtonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		ButtonPanel.setLayout(flowLayout);
		//Clear button -----------------------------------------------------
		clearButton.setText("Clear Components");
		clearButton.addActionListener(new clearButtonListener());
		clearButton.setIcon(Icons.getEmptyIcon());
		clearButton.setPreferredSize(new Dimension(150,25));
		clearButton.setEnabled(true);
		//---------------------------------------------------------
		//Preview Impact button -----------------------------------------------------
		previewButton.setText("Preview Evolution Impact");
		previewButton.setToolTipText("Previews Impact of Local Evolution");
		previewButton.addActionListener(new previewButtonListener());
		previewButton.setIcon(Icons.getPreviewIcon());
		previewButton.setPreferredSize(new Dimension(160,25));
		previewButton.setEnabled(true);
		//------------------------------------------	
		//Select Unsatisfiability button -----------------------------------------------------
		suggestionsButton.setText("Select Unsatisfiability");
		suggestionsButton.setToolTipText("Select unsatisfiablity to Delete");
		suggestionsButton.addActionListener(new suggestionButtonListener());
		suggestionsButton.setIcon(Icons.getBottomIcon());
		suggestionsButton.setPreferredSize(new Dimension(150,25));
		suggestionsButton.setEnabled(false);
		//------------------------------------------	
		//Plan button -----------------------------------------------------
		planButton.setText("Extract Plans");
		planButton.addActionListener(new planGoButtonListener());
		planButton.setIcon(Icons.getPlanGoIcon());
		planButton.setPreferredSize(new Dimension(150,25));
		planButton.setEnabled(false);
		//---------------------------------------------------------
		ButtonPanel.add(clearButton);
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(previewButton);
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(suggestionsButton);
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(new JLabel(" "));
		ButtonPanel.add(planButton);
		return ButtonPanel;
	}
	
	/**
	 * Builds the new and lost consequence views side by side in a one-row grid. The same editor
	 * kit is passed to both, and so is the same second argument, true.
	 */
	public JPanel createInferencesPanel() {
		JPanel newInferencesPanel = new JPanel(new GridLayout());
		JPanel lostInferencesPanel = new JPanel(new GridLayout(1,0));
		JPanel inferencesPanel = new JPanel(new GridLayout(1,0));
		
		//New Entailments creates a owl frame view
		NewEntailmentsComponent = new DifferentInferredAxiomsComponent(editorKit, true);
		NewEntailmentsComponent.setBorder(BorderFactory.createEmptyBorder());
		// Handing the component to CVS_PanelManager lets code outside this panel reach the same
		// view instance that is shown here.
		CVS_PanelManager.setNewEntailmentsComponent(NewEntailmentsComponent);
		newInferencesPanel.add(NewEntailmentsComponent);
		// The titled border goes on the wrapping panel, and the component itself gets an empty
		// border. Only one frame therefore shows around each view.
		newInferencesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "CONSEQUENCES IN LOCAL ONTOLOGY", TitledBorder.CENTER, TitledBorder.BELOW_TOP,
                new Font("Serif", Font.BOLD, 13),new Color(50, 100, 140)));
		
		//Lost Entailments creates a owl frame view
		LostEntailmentsComponent = new DifferentInferredAxiomsComponent(editorKit, true);
		LostEntailmentsComponent.setBorder(BorderFactory.createEmptyBorder());
		CVS_PanelManager.setLostEntailmentsComponent(LostEntailmentsComponent);
		lostInferencesPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), "LOST CONSEQUENCES IN LOCAL ONTOLOGY WRT BASE VERSION", TitledBorder.CENTER, TitledBorder.BELOW_TOP,
                new Font("Serif", Font.BOLD, 13),new Color(50, 100, 140)));
		lostInferencesPanel.add(LostEntailmentsComponent);
		
		// Added in this order, new consequences fill the left cell and lost consequences the right
		// cell.
		inferencesPanel.add(newInferencesPanel);
		inferencesPanel.add(lostInferencesPanel);
		
		return inferencesPanel;
	}
	
	
	
	
	private JPanel createImpactOptionsPanelV(){
		JPanel optionsPanel = new JPanel(new GridLayout(0,1));
		optionsPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Expressivity Language for Consequences"));
		
		//check inferred only with classes
		checkClassBox = new JCheckBox("  'A "+ this.subClassOf+ " B' (reasoner output)");	
		checkClassBox.setSelected(true);
		checkClassBox.setEnabled(false);
		//check inferred only with existential restrictions
		checkSomeBox = new JCheckBox("  'A "+ this.subClassOf+ " "+this.someValues+"R.B' (Existencial Restrictions)");	
		//check inferred only with universal restrictions
		checkForAllBox = new JCheckBox("  'A "+ this.subClassOf+ " "+this.allValues+"R.B' (Universal Restrictions)");	
		//check inferred only with disjointness axioms
		checkDisjointBox = new JCheckBox("  'A"+ this.subClassOf+ " "+this.negation+"B' (disjoint(A,B))");	
		
		JPanel rowPanel0 = new JPanel(); 
		rowPanel0.setLayout(left_flowLayout);
		rowPanel0.add(new JLabel("      "));
		rowPanel0.add(checkClassBox);
		
		JPanel rowPanel1 = new JPanel(); 
		rowPanel1.setLayout(left_flowLayout);
		rowPanel1.add(new JLabel("      "));
		rowPanel1.add(checkSomeBox);
		
		JPanel rowPanel2 = new JPanel(); 
		rowPanel2.setLayout(left_flowLayout);
		rowPanel2.add(new JLabel("      "));
		rowPanel2.add(checkForAllBox);
		
		JPanel rowPanel3 = new JPanel(); 
		rowPanel3.setLayout(left_flowLayout);
		rowPanel3.add(new JLabel("      "));
		rowPanel3.add(checkDisjointBox);
		
		optionsPanel.add(rowPanel0);
		optionsPanel.add(rowPanel1);
		optionsPanel.add(rowPanel2);
		optionsPanel.add(rowPanel3);		
		return optionsPanel;
	}
	
	/**
	 * Replaces the four check-box fields with new instances each time it runs. Preview reads
	 * whichever instances this method assigned last.
	 */
	private JPanel createImpactOptionsPanelH(){
		JPanel optionsPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		optionsPanel.setLayout(flowLayout);
		optionsPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), "Expressivity Language for Consequences"));
		
		//check inferred only with classes
		checkClassBox = new JCheckBox("  'A "+ this.subClassOf+ " B' (reasoner output)");	
		// The plain subclass form is always ticked and cannot be changed, so it is not one of the
		// flags passed to ReasonerManager.
		checkClassBox.setSelected(true);
		checkClassBox.setEnabled(false);
		//check inferred only with existential restrictions
		checkSomeBox = new JCheckBox("  'A "+ this.subClassOf+ " "+this.someValues+"R.B' (Existencial Restrictions)");	
		//check inferred only with universal restrictions
		checkForAllBox = new JCheckBox("  'A "+ this.subClassOf+ " "+this.allValues+"R.B' (Universal Restrictions)");	
		//check inferred only with disjointness axioms
		checkDisjointBox = new JCheckBox("  'A"+ this.subClassOf+ " "+this.negation+"B' (disjoint(A,B))");	
	
		// Boxes and double spacer labels alternate, so the options read as one centered row.
		optionsPanel.add(checkClassBox);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(checkSomeBox);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(checkForAllBox);
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(new JLabel(" "));
		optionsPanel.add(checkDisjointBox);		
		return optionsPanel;
	}
	
	private JPanel createTitlePanel() {
		JLabel label1 = new JLabel("    ");
		JLabel label2 = new JLabel("    ");
		JLabel label3 = new JLabel("   ");
		JLabel label4 = new JLabel("   ");
		GridBagLayout titleGridbag = new GridBagLayout();
		GridBagConstraints cTitle = new GridBagConstraints();
		JPanel titlePanel = new JPanel(titleGridbag);
		cTitle.gridx = 0;
		cTitle.gridy = 0;
		titleGridbag.setConstraints(label3, cTitle);
		titlePanel.add(label3);
		
		cTitle.gridx = 0;
		cTitle.gridy = 1;
		JPanel title = new JPanel();
		JLabel titleLabel = new JLabel("\n   PREVIEW OF NEW AND LOST ENTAILMENTS OF CURRENT LOCAL VERSION   \n",SwingConstants.CENTER);
		titleLabel.setFont(new Font("Serif", Font.BOLD, 15));
		title.add(titleLabel);
		title.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder()));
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
	

	/**
	 * Returns the view built by createInferencesPanel. This is the same instance stored in
	 * CVS_PanelManager.
	 */
	public DifferentInferredAxiomsComponent getNewEntailmentsComponent() {
		return NewEntailmentsComponent;
	}
	
	
	public DifferentInferredAxiomsComponent getLostEntailmentsComponent() {
		return LostEntailmentsComponent;
	}
	
	
	/**
	 * Disposes both ontology views. The constructor must have completed, or these fields are null.
	 */
	public void dispose() {
		this.NewEntailmentsComponent.disposeOntologyView();
		this.LostEntailmentsComponent.disposeOntologyView();
	}
	
	/**
	 * Lets code outside the panel return the suggestion and plan buttons to the disabled state
	 * that applies before a preview.
	 */
	public void disableSuggPlanButtons() {
		suggestionsButton.setEnabled(false);
		planButton.setEnabled(false);
	}
	
	/**
	 * Clears only the displayed views and disables the two dependent buttons. The sets held in
	 * CVS_KnowledgeManager are left as they are.
	 */
	private class clearButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// Any exception here is only printed, so the buttons may keep their earlier state
				// if a reset fails.
				NewEntailmentsComponent.resetFrameSections();
				LostEntailmentsComponent.resetFrameSections();
				suggestionsButton.setEnabled(false);
				planButton.setEnabled(false);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the full preview: it clears the old results, sets up the reasoners, compares local with
	 * base, computes the impact and redraws both views.
	 */
	private class previewButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// Views are emptied first so that results from an earlier preview never stay on
				// screen beside the new ones.
				NewEntailmentsComponent.resetFrameSections();
				LostEntailmentsComponent.resetFrameSections();
				// All four stored sets are cleared before the comparison refills them. Without
				// this, old delete or recover choices would carry into the next plan extraction.
				CVS_KnowledgeManager.clearLocal2baseAllNewEntailments();
				CVS_KnowledgeManager.clearLocal2baseDifferenceEntailments();
				CVS_KnowledgeManager.clearLocal2baseEntailments2delete();
				CVS_KnowledgeManager.clearBase2localEntailments2recover();
				// Reasoners are reinitialised before the flags are set, so the flag values apply
				// to the fresh reasoners.
				ReasonerManager.reInitReasoners();
				// Each flag comes straight from its check box. For example, with only the
				// universal box ticked, universal axioms are considered and existential and
				// disjointness axioms are not.
				ReasonerManager.setConsiderAllValuesAxioms(checkForAllBox.isSelected());
				ReasonerManager.setConsiderDisjointnessAxioms(checkDisjointBox.isSelected());
				ReasonerManager.setConsiderSomeValuesAxioms(checkSomeBox.isSelected());				
				// Both actions are created only for what their constructors do. No reference is
				// kept, and the two views are redrawn only after both return.
				new CompareLocalwithBase(editorKit);
				new PreviewLocalEvolutionImpactAction(editorKit.getModelManager(),editorKit);
				NewEntailmentsComponent.updateView();
				LostEntailmentsComponent.updateView();
				// Reached only if nothing above threw. On an exception the two buttons are disabled,
				// since the stored sets were cleared, and the user is told.
				suggestionsButton.setEnabled(true);
				planButton.setEnabled(true);
			} catch (Exception err) {
				suggestionsButton.setEnabled(false);
				planButton.setEnabled(false);
				JOptionPaneEx.showConfirmDialog(editorKit.getWorkspace(), "An unexpected error occurred.", "Impact Preview", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				err.printStackTrace();
			}
		}
	}
	

	
	/**
	 * Marks for deletion every new consequence whose signature contains owl:Nothing, such as an
	 * axiom stating that a class A is a subclass of Nothing. Consequences without owl:Nothing are
	 * not touched.
	 */
	private class suggestionButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// mark every new entailment involving owl:Nothing for deletion
				for(OWLAxiom ax:CVS_KnowledgeManager.getLocal2baseAllNewEntailments()) {
						// The containment check before adding means a second press adds no
						// duplicates to the delete collection.
						if(ax.getSignature().contains(Utilities.getOWLNothing()))
							if (!CVS_KnowledgeManager.getLocal2baseEntailments2delete().contains(ax)) {
								CVS_KnowledgeManager.addLocal2baseEntailment2delete(ax);
							}
					}
				// Only the new-consequences view is redrawn, since marking changes nothing in the
				// lost-consequences view.
				NewEntailmentsComponent.updateView();
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Starts plan extraction only when there is something to plan for. At least one consequence
	 * must be marked for deletion or for recovery.
	 */
	private class planGoButtonListener implements ActionListener {
		public planGoButtonListener() {}
		
		public void actionPerformed(ActionEvent e) {
			try {
				// When both collections are empty, for example right after a preview with nothing
				// selected yet, only a warning is shown and no extractor is created.
				if (CVS_KnowledgeManager.getLocal2baseEntailments2delete().size() == 0
						&& CVS_KnowledgeManager.getBase2localEntailments2recover().size() == 0) {
					JOptionPaneEx.showConfirmDialog(editorKit.getWorkspace(),	"No inferences were added to be considered or removed.\nPlans will not be extracted.", "Plan Extractor", JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE);
				}else {
					// The extractor is created with the editor kit and the flags false and true,
					// and no reference to it is kept. Any exception it throws is only printed.
					new PlansExtractorLocalEvolution(editorKit, false, true);
				}
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}
}
