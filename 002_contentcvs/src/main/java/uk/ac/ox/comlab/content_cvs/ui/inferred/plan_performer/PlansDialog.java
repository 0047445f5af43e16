/*
 * Shows the plans handed in and keeps their summary sets in step with them. The constructor stores
 * the plans and the sets, lays out four lists and a row of buttons, and fills them through
 * showPlans. Selecting a plan refills the list of its axioms through the selection listener.
 * setNewFilteredPlans replaces the plans and recomputes the common and partial sets before showing
 * them again. The buttons hide this dialog for the impact preview or the filter dialog, or apply
 * the selected plan and close, after which comeBack shows previewDialog again if one was given.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.PlanImpactPreview;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering.PlanFilterDialog;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * Lists the repair plans (index 0 of a plan holds the axioms to add, index 1 those to delete), the
 * axioms every plan has and those only some have. The selected plan can be previewed or performed:
 * on the reconciled ontology for purpose 1 (a merge), on the local ontology for purpose 2 (local
 * evolution). The plans can be filtered.
 */
public class PlansDialog extends JDialog {

	/**
	 * Each plan is a list of two sets, additions at index 0 and deletions at index 1; the code
	 * here reads only those two indexes.
	 */
	private List<List<Set<OWLAxiom>>> plans;
	private Set<OWLAxiom> commonAdd, commonDel, diffAdd, diffDel;
	private OWLEditorKit owlEditorKit;
	private OWLAxiom rootAxiom;
	/**
	 * May be null; comeBack shows it only when it is set.
	 */
	private JDialog previewDialog;
	/**
	 * 1 targets the reconciled ontology and 2 the local one; performPlan treats any value but 1 as
	 * the local case.
	 */
	private int purpose;

	private JLabel plansNumberLabel = new JLabel("", SwingConstants.CENTER);
	private DefaultListModel<String> plansModel = new DefaultListModel<String>();
	private JList<String> plansList = new JList<String>(plansModel);
	private DefaultListModel<String> planAxiomsModel = new DefaultListModel<String>();
	private DefaultListModel<String> commonAxiomsModel = new DefaultListModel<String>();
	private DefaultListModel<String> differentAxiomsModel = new DefaultListModel<String>();

	public PlansDialog(List<List<Set<OWLAxiom>>> plans, Set<OWLAxiom> commonAdd, Set<OWLAxiom> commonDel, Set<OWLAxiom> diffAdd,
			Set<OWLAxiom> diffDel, OWLEditorKit owlEditorKit, OWLAxiom rootAxiom, JDialog previewDialog, int purpose) {
		// Not modal, so the user can keep working in the editor while the plans are open. The
		// owner is the frame that holds the workspace.
		super((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owlEditorKit.getWorkspace()), "Extracted Plans", false);
		this.plans = plans;
		this.commonAdd = commonAdd;
		this.commonDel = commonDel;
		this.diffAdd = diffAdd;
		this.diffDel = diffDel;
		this.owlEditorKit = owlEditorKit;
		this.rootAxiom = rootAxiom;
		this.previewDialog = previewDialog;
		this.purpose = purpose;

		// Single selection, because each action works on exactly one plan.
		plansList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		plansList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showSelectedPlan();
			}
		});
		plansNumberLabel.setFont(new Font("Serif", Font.BOLD, 15));
		JPanel dialogPanel = new JPanel(new BorderLayout(7, 7));
		dialogPanel.add(plansNumberLabel, BorderLayout.NORTH);
		dialogPanel.add(createAxiomsPanel(), BorderLayout.CENTER);
		dialogPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
		setContentPane(dialogPanel);
		showPlans();
	}

	public List<List<Set<OWLAxiom>>> getCurrentPlans() {
		return plans;
	}

	/**
	 * Shows the plans left by filtering (at least one), with the axioms they all have and those
	 * only some have.
	 */
	public void setNewFilteredPlans(List<List<Set<OWLAxiom>>> newPlans) {
		plans = newPlans;
		// Starts from the first plan's sets and intersects them with each plan. The loop also
		// visits the first plan, which leaves them unchanged. The plans must not be empty, since
		// get(0) is read.
		commonAdd = new HashSet<OWLAxiom>(plans.get(0).get(0));
		commonDel = new HashSet<OWLAxiom>(plans.get(0).get(1));
		diffAdd = new HashSet<OWLAxiom>();
		diffDel = new HashSet<OWLAxiom>();
		for (List<Set<OWLAxiom>> plan : plans) {
			commonAdd.retainAll(plan.get(0));
			commonDel.retainAll(plan.get(1));
			diffAdd.addAll(plan.get(0));
			diffDel.addAll(plan.get(1));
		}
		// Example: additions {a,b} and {b,c} give commonAdd {b} and the union {a,b,c}; after this
		// line diffAdd is {a,c}.
		diffAdd.removeAll(commonAdd);
		diffDel.removeAll(commonDel);
		showPlans();
	}

	private JPanel createAxiomsPanel() {
		// A two-by-two grid filled row by row: the plans and the selected plan on top, the common
		// and partial axioms below.
		JPanel axiomsPanel = new JPanel(new GridLayout(2, 2, 7, 7));
		axiomsPanel.add(createListPanel(plansList, "PLANS"));
		axiomsPanel.add(createListPanel(new JList<String>(planAxiomsModel), "AXIOMS OF THE SELECTED PLAN"));
		axiomsPanel.add(createListPanel(new JList<String>(commonAxiomsModel), "AXIOMS IN ALL PLANS"));
		axiomsPanel.add(createListPanel(new JList<String>(differentAxiomsModel), "AXIOMS IN SOME PLANS"));
		return axiomsPanel;
	}

	private JScrollPane createListPanel(JList<String> list, String title) {
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(420, 200));
		scroll.setBorder(BorderFactory.createTitledBorder(title));
		return scroll;
	}

	private JPanel createButtonsPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(createButton("Preview Impact", Icons.getPreviewIcon(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<Set<OWLAxiom>> plan = getSelectedPlan();
				// the impact dialog brings this one back when it is closed
				setVisible(false);
				new PlanImpactPreview(owlEditorKit, plan.get(0), plan.get(1), purpose, PlansDialog.this);
			}
		}));
		buttonPanel.add(createButton("Perform Plan", Icons.getPlanGoIcon(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performPlan(getSelectedPlan());
			}
		}));
		buttonPanel.add(createButton("Filter Plans", Icons.getPlanGoIcon(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the axioms in some plans are offered, since an axiom that every plan has
				// cannot tell plans apart.
				PlanFilterDialog filterDialog = new PlanFilterDialog(diffAdd, diffDel, owlEditorKit, rootAxiom, PlansDialog.this);
				filterDialog.pack();
				filterDialog.setVisible(true);
				// This dialog is hidden, not disposed, so it can be shown again with its plans.
				setVisible(false);
			}
		}));
		buttonPanel.add(createButton("Come Back", Icons.getComeBackIcon(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comeBack();
			}
		}));
		return buttonPanel;
	}

	private JButton createButton(String text, javax.swing.Icon icon, ActionListener listener) {
		JButton button = new JButton(text, icon);
		button.addActionListener(listener);
		button.setPreferredSize(new Dimension(165, 25));
		return button;
	}

	private void showPlans() {
		plansNumberLabel.setText("   " + plans.size() + " PLANS   ");
		plansModel.clear();
		// Numbers from 1, for example Plan 2: 3 to add, 1 to delete.
		for (int i = 0; i < plans.size(); i++)
			plansModel.addElement("Plan " + (i + 1) + ": " + plans.get(i).get(0).size() + " to add, " + plans.get(i).get(1).size() + " to delete");
		fill(commonAxiomsModel, commonAdd, commonDel);
		fill(differentAxiomsModel, diffAdd, diffDel);
		// Selecting the first plan makes the listener fill the list of the selected plan's axioms.
		// With no plans, the index is out of range and nothing is selected.
		plansList.setSelectedIndex(0);
	}

	private void showSelectedPlan() {
		// Guards against events that leave no row selected, such as clearing the plans list in
		// showPlans.
		if (plansList.getSelectedIndex() >= 0)
			fill(planAxiomsModel, getSelectedPlan().get(0), getSelectedPlan().get(1));
	}

	private static void fill(DefaultListModel<String> model, Set<OWLAxiom> additions, Set<OWLAxiom> deletions) {
		// Additions are listed before deletions, and each line is prefixed so the two kinds can be
		// told apart.
		model.clear();
		for (OWLAxiom ax : additions)
			model.addElement("Add:  " + ax);
		for (OWLAxiom ax : deletions)
			model.addElement("Delete:  " + ax);
	}

	private List<Set<OWLAxiom>> getSelectedPlan() {
		// With no row selected, the first plan is used.
		return plans.get(Math.max(plansList.getSelectedIndex(), 0));
	}

	/**
	 * Adds and deletes the plan's axioms in the reconciled ontology (purpose 1), or in the local
	 * ontology through the editor (purpose 2). The merge buttons, a new preview and Solved rebuild
	 * the reconciled ontology from the base axioms and the selected changes, so a plan for purpose 1
	 * is kept there too: its additions become selected changes, its deletions are deselected or,
	 * when shared, leave the base axioms for the local changes left out (which Solved removes).
	 */
	private void performPlan(List<Set<OWLAxiom>> plan) {
		// Both kinds of change are built against the same target ontology before anything is
		// applied, additions first.
		OWLOntology ontology = purpose == 1 ? CVS_KnowledgeManager.getMergedOntology() : CVS_KnowledgeManager.getLocalOntology();
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
		for (OWLAxiom ax : plan.get(0))
			changes.add(new AddAxiom(ontology, ax));
		for (OWLAxiom ax : plan.get(1))
			changes.add(new RemoveAxiom(ontology, ax));
		if (purpose == 1) {
			// The reconciled ontology is changed through its own manager rather than through the
			// editor's.
			CVS_KnowledgeManager.getMergedOntManager().applyChanges(changes);
			for (OWLAxiom ax : plan.get(0))
				CVS_KnowledgeManager.addSelectedRepositoryAxiom(new OWLAxiomSVNChange(ax, 1));
			for (OWLAxiom ax : plan.get(1)) {
				// Removing by axiom equality drops every selected change for that axiom, whatever
				// its change type.
				CVS_KnowledgeManager.getSelectedLocalAxioms().removeIf(change -> change.getAxiom().equals(ax));
				CVS_KnowledgeManager.getSelectedRepositoryAxioms().removeIf(change -> change.getAxiom().equals(ax));
				// removeIf reports whether the base axioms held the axiom; only then is a local
				// difference change of type 1 recorded for it.
				if (CVS_KnowledgeManager.getBaseOntologyAxioms().removeIf(ax::equals))
					CVS_KnowledgeManager.getLocalDifferenceChanges().add(new OWLAxiomSVNChange(ax, 1));
			}
		}
		else
			owlEditorKit.getModelManager().applyChanges(changes);
		// Reports the sizes of the plan's two sets, for example 3 axioms added, 1 deleted.
		JOptionPaneEx.showConfirmDialog(this, "The plan was performed on the " + (purpose == 1 ? "reconciled" : "local") + " ontology: "
				+ plan.get(0).size() + " axioms added, " + plan.get(1).size() + " deleted.", "Perform Plan", JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		// Closes this dialog once the user has seen the report.
		comeBack();
	}

	private void comeBack() {
		setVisible(false);
		// Disposing releases this dialog; the preview dialog, if there is one, takes over.
		dispose();
		if (previewDialog != null)
			previewDialog.setVisible(true);
	}
}
