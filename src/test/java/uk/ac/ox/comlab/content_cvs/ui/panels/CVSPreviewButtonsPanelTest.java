/*
 * Walks one full session through the panel's buttons on a real ContentCVSViewComponent. It makes a
 * structural difference against another revision with every change selected and the conflict flag
 * set. It then previews by dependency tree down to a justification, and previews by entity to
 * select an unsatisfiability, extract plans, and preview and perform one. Finally it merges into a
 * new window three times: with no file, with a path that cannot be a folder, and into a real
 * folder. Each step reaches the next dialog through Views.showing, so the steps must run in this
 * order, with each dialog closed or left open as the next one expects.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.named;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.subClass;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;
import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNImpactPlanDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNInferredDifferencesDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNReconciledImpactByDependencyDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SelectSemanticDifferenceApproxDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.explanation.ExplanationFrameList;
import uk.ac.ox.comlab.content_cvs.ui.inferred.explanation.InferredAxiomsExplanationDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.ui.panels.merging.InputOntologiesPanel;

public class CVSPreviewButtonsPanelTest {

	/**
	 * Presses the first PREVIEW IMPACT OF CUSTOM MERGING button, then ticks each named option in
	 * the approximation dialog and confirms it on the Swing thread; with no option named, the
	 * dialog's defaults are confirmed.
	 */
	static void preview(ContentCVSViewComponent view, String... approximation) throws Exception {
		Views.press(view, "PREVIEW IMPACT OF CUSTOM MERGING", 0);
		SelectSemanticDifferenceApproxDialog dialog = Views.showing(SelectSemanticDifferenceApproxDialog.class);
		EventQueue.invokeAndWait(() -> {
			for (String option : approximation)
				Dialogs.press(dialog, option);
			Dialogs.press(dialog, "OK");
		});
	}

	/**
	 * Answers a path dialog. An empty path clears the field, so no file is named; otherwise the
	 * field's current text is appended to the given folder and made absolute.
	 */
	static Consumer<JDialog> path(String path) {
		return dialog -> {
			JTextField field = Views.find(dialog, JTextField.class);
			field.setText(path.isEmpty() ? "" : new File(path + field.getText()).getAbsolutePath());
			Dialogs.press(dialog, "OK");
		};
	}

	@Test
	public void previewExplainPlanAndMergeInANewWindow() throws Exception {
		// The local ontology has A ⊑ B, B ⊑ C and D ⊑ B.
		ContentCVSViewComponent view = Views.open("preview/shop.owl", "http://example.org/previewtest/shop.owl", "SubClassOf(:A :B)",
				"SubClassOf(:B :C)", "SubClassOf(:D :B)");
		// the difference with another revision, every change kept, and the conflict an update reports
		File other = TestOntologies.write("preview/shop1.owl", "http://example.org/previewtest/shop.owl", "SubClassOf(:A :B)", "SubClassOf(:B :C)",
				"SubClassOf(:C :E)", "SubClassOf(:A ObjectComplementOf(:E))", "SubClassOf(:D :F)");
		// The other revision keeps A ⊑ B and B ⊑ C, drops D ⊑ B, and adds C ⊑ E, A ⊑ ¬E and D ⊑ F.
		// With every change kept, A lies below both E and its complement and becomes
		// unsatisfiable.
		Views.find(Views.find(view, InputOntologiesPanel.class), JTextField.class).setText(other.toURI().toString());
		Views.press(view, "PERFORM STRUCTURAL DIFFERENCE", 0);
		// The first and second Select All buttons keep every local and every repository change.
		Views.press(view, "Select All", 0);
		Views.press(view, "Select All", 1);
		// Raises the conflict flag that an update reporting a conflict would raise, without
		// running an update.
		Views.run(() -> Views.find(view, CVSActionsPanel.class).setConlictFlag(true));

		// by dependency: the justification of C ⊑ E, asserted in the repository, is itself
		preview(view, "By means a Dependency Tree");
		SVNReconciledImpactByDependencyDialog dependencies = Views.showing(SVNReconciledImpactByDependencyDialog.class);
		JTree tree = Views.find(dependencies.getNewAxiomsInMerging4LocalComponent(), JTree.class);
		JTable table = Views.find(dependencies.getNewAxiomsInMerging4LocalComponent(), JTable.class);
		Views.run(() -> {
			int row = 0;
			// Finds the tree row that shows C ⊑ E; the table row with the same index holds its
			// Justifications cell, whose editor is a button.
			while (!tree.getPathForRow(row).getLastPathComponent().toString().equals("SubClassOf(C E)"))
				row++;
			table.editCellAt(row, table.getColumnModel().getColumnIndex("Justifications"));
			((JButton) table.getEditorComponent()).doClick();
		});
		InferredAxiomsExplanationDialog explanation = Views.showing(InferredAxiomsExplanationDialog.class);
		JList<?> justifications = Views.find(explanation, ExplanationFrameList.class);
		// Justifications are reported by a search that runs apart from the test thread, so the
		// list is polled up to 300 times at 100 ms until it holds a section and a row.
		for (int i = 0; i < 300 && justifications.getModel().getSize() < 2; i++)
			Thread.sleep(100);
		assertEquals("[Justification 1 for C subClassOf E, C subClassOf E]", Views.shown(justifications).toString());
		Views.press(explanation, "Close", 0);
		Views.press(dependencies, "Come Back", 0);

		// by entity: the unsatisfiable A to remove, a plan deleting B ⊑ C previewed and performed
		preview(view);
		SVNInferredDifferencesDialog inferred = Views.showing(SVNInferredDifferencesDialog.class);
		Views.press(inferred, "Select Unsatisfiability", 0);
		assertEquals("[SubClassOf(A Nothing)]", CVS_KnowledgeManager.getInferences2Remove().toString());
		Views.press(inferred, "Extract Plans", 0);
		PlansDialog plans = Views.showing(PlansDialog.class);
		// The only justification of A ⊑ Nothing has four axioms (A ⊑ B, B ⊑ C, C ⊑ E and A ⊑ ¬E),
		// and four plans are expected.
		assertEquals(4, plans.getCurrentPlans().size());
		OWLAxiom bc = subClass("B", named("C"));
		Views.selectPlanDeleting(plans, bc);
		Views.press(plans, "Preview Impact", 0);
		SVNImpactPlanDialog impact = Views.showing(SVNImpactPlanDialog.class);
		// Deleting B ⊑ C breaks the chain A ⊑ B ⊑ C ⊑ E, so the plan's lost inferences include A ⊑
		// Nothing.
		assertTrue(Views.shown(impact.getLostInferences4Plan_Component().getListComponent()).contains("SubClassOf(A Nothing)"));
		Views.press(impact, "Close", 0);
		// Closing the impact preview must return to the plans dialog, and performing the plan to
		// the inferred differences dialog.
		assertTrue(plans.isShowing());
		Views.press(plans, "Perform Plan", 0);
		assertFalse(CVS_KnowledgeManager.getMergedOntology().getAxioms().contains(bc));
		assertTrue(inferred.isShowing());
		Views.press(inferred, "Come Back", 0);

		// merging: no file given, said once; then saved where asked and opened in a new window
		List<String> said = Views.press(view, "PREVIEW MERGING IN A NEW FRAME", 0, JOptionPane.OK_OPTION, path(""));
		// said holds what the dialogs showed; with no file named, two messages appear and the
		// second is the storage error.
		assertEquals(2, said.size());
		assertTrue(said.get(1).startsWith("Error storing reconciled ontology.: The physical URI has not been defined."));
		// a folder that is a file: the save fails, is said, and no window opens
		int windows = Frame.getFrames().length;
		said = Views.press(view, "PREVIEW MERGING IN A NEW FRAME", 0, JOptionPane.OK_OPTION, path("preview/shop.owl/"));
		assertEquals(2, said.size());
		assertTrue(said.get(1).startsWith("Reconciled Ontology Creation: The given phisical URI for the ontology is not correct."));
		assertEquals(windows, Frame.getFrames().length);
		// The folder must exist before the merged file can be saved into it.
		new File("preview/out").mkdirs();
		Views.press(view, "PREVIEW MERGING IN A NEW FRAME", 0, JOptionPane.OK_OPTION, path("preview/out/"));
		Frame[] frames = Frame.getFrames();
		// The newest frame is the new window; its title ends with the saved file's path in
		// brackets, whose name carries a number.
		assertTrue(frames[frames.length - 1].getTitle().matches(".*preview/out/shop_merged_\\d+\\.owl\\]"));
		ContentCVSViewComponent merged = Views.find(frames[frames.length - 1], ContentCVSViewComponent.class);
		// the performed plan is kept: B ⊑ C is gone and A is satisfiable again
		OWLOntology mergedOntology = merged.getOWLModelManager().getActiveOntology();
		// The merge holds local A ⊑ B, B ⊑ C and D ⊑ B plus repository C ⊑ E, A ⊑ ¬E and D ⊑ F,
		// six axioms; with B ⊑ C deleted, five non-declaration axioms remain.
		assertEquals(5, mergedOntology.getAxioms().stream().filter(a -> !a.toString().startsWith("Declaration")).count());
		assertFalse(mergedOntology.containsAxiom(bc));
		// Without B ⊑ C nothing puts A under E, so HermiT finds A satisfiable alongside A ⊑ ¬E.
		assertTrue(new ReasonerFactory().createReasoner(Wrap.v5(mergedOntology)).isSatisfiable(Wrap.v5(named("A"))));
		Views.closeWindows();
	}
}
