/*
 * Checks deletion plans for a merge in which the reconciled ontology entails an inference the user
 * wants removed. The class setup builds that merge once in the static CVS_KnowledgeManager, marks
 * the inference for removal and stores the plans from PlansExtractor for the tests. One test
 * applies each plan and asks the reasoner again, one checks that requests without justifications
 * give no plans, and one drives the plans dialog and its filter on the event thread. Because the
 * manager's state is static and shared, a test that changes it restores what later tests read.
 */
package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.ui.inferred.explanation.ExplanationTest;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.ui.panels.Views;

/**
 * A merge whose reconciled ontology entails A subClassOf C twice over: A-B-C from the local side,
 * A-D-C from the repository. The user wants that inference gone.
 */
public class PlansTest {

	/**
	 * Each plan is a pair of axiom sets; passed to createNewReconciledOntology, the first set is
	 * added and the second deleted, as KnowledgeManagerTest shows for that method.
	 */
	static List<List<Set<OWLAxiom>>> plans;

	static String uri(String name, String... axioms) throws Exception {
		return TestOntologies.write("plans/" + name + ".owl", "http://example.org/plans", axioms).toURI().toString();
	}

	static Set<String> strings(Set<OWLAxiom> axioms) {
		Set<String> result = new TreeSet<String>();
		for (OWLAxiom axiom : axioms)
			result.add(axiom.toString());
		return result;
	}

	@BeforeClass
	public static void plansForTheUnwantedInference() throws Exception {
		// Both sides share X ⊑ Y, which becomes the base; every one-sided axiom from both sides is
		// selected, so the reconciled ontology holds both chains to C.
		CVS_Strategy strategy = StrategyFactory.getSVN_Strategy(1);
		strategy.performDifference(CVS_KnowledgeManager.setLocalOntology(uri("plansLocal", "SubClassOf(:X :Y)", "SubClassOf(:A :B)", "SubClassOf(:B :C)")),
				CVS_KnowledgeManager.loadRepositoryOntology(uri("plansRepository", "SubClassOf(:X :Y)", "SubClassOf(:A :D)", "SubClassOf(:D :C)")));
		CVS_KnowledgeManager.setBaseOntologyAxioms(strategy.getIntersectionList());
		CVS_KnowledgeManager.clearSelectedLocalAxioms();
		CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
		for (OWLAxiomSVNChange change : strategy.getLocalDifferenceList())
			CVS_KnowledgeManager.addSelectedLocalAxiom(change);
		for (OWLAxiomSVNChange change : strategy.getExternalDifferenceList())
			CVS_KnowledgeManager.addSelectedRepositoryAxiom(change);
		CVS_KnowledgeManager.createReconciledOntology();
		ReasonerAccess reconciled = ReasonerManager.setReconciledReasoner();
		reconciled.craeateInferredEntailmentsLanguage0();
		// The inference lists are static, so they are emptied before A ⊑ C is marked as the only
		// inference to remove.
		CVS_KnowledgeManager.clearLocalInferences2add();
		CVS_KnowledgeManager.clearRepositoryInferences2add();
		CVS_KnowledgeManager.clearInferences2Delete();
		for (OWLAxiom inference : reconciled.getInferredAxioms())
			if (inference.toString().equals("SubClassOf(A C)"))
				CVS_KnowledgeManager.addInference2Remove(inference);
		// With no editor kit and no parent dialog the extractor is used here only through
		// getPlans.
		plans = new PlansExtractor(null, null, false, true).getPlans();
	}

	@Test
	public void everyDeletionPlanRemovesTheUnwantedInference() throws Exception {
		// A ⊑ C is broken only by cutting both chains, one axiom from each: A ⊑ B or B ⊑ C, times
		// A ⊑ D or D ⊑ C, gives 2 × 2 = 4 plans.
		assertEquals(4, plans.size());
		for (List<Set<OWLAxiom>> plan : plans) {
			// Each plan is applied to a new reconciled ontology, and a new reasoner is run over it
			// before the check.
			CVS_KnowledgeManager.createNewReconciledOntology(new ArrayList<OWLAxiom>(plan.get(0)), new ArrayList<OWLAxiom>(plan.get(1)));
			ReasonerAccess planReasoner = ReasonerManager.setNewReconciledReasoner();
			planReasoner.craeateInferredEntailmentsLanguage0();
			assertFalse(plan.toString(), strings(planReasoner.getInferredAxioms()).contains("SubClassOf(A C)"));
		}
	}

	@Test
	public void anInferenceToRecoverWithoutJustificationAndNothingToRemoveGiveNoPlan() throws Exception {
		// neither the local nor the base ontology entails A subClassOf X
		OWLAxiom ax = Views.subClass("A", Views.named("X"));
		// The removal chosen in setup is saved and cleared, so the only request is to recover A ⊑
		// X; the finally block puts the state back for the other tests.
		List<OWLAxiom> chosen = new ArrayList<OWLAxiom>(CVS_KnowledgeManager.getInferences2Remove());
		CVS_KnowledgeManager.clearInferences2Delete();
		CVS_KnowledgeManager.addLocalInference2add(ax);
		try {
			assertEquals(0, new PlansExtractor(null, null, false, true).getPlans().size());
		} finally {
			CVS_KnowledgeManager.clearLocalInferences2add();
			CVS_KnowledgeManager.addSetInferences2Remove(new HashSet<OWLAxiom>(chosen));
		}
		// The base holds X ⊑ Y and A ⊑ B, which do not entail A ⊑ X either, so the local-evolution
		// extractor finds nothing to recover it with.
		CVS_KnowledgeManager.loadBaseOntology(URI.create(uri("plansBase", "SubClassOf(:X :Y)", "SubClassOf(:A :B)")));
		CVS_KnowledgeManager.clearLocal2baseEntailments2delete();
		CVS_KnowledgeManager.clearBase2localEntailments2recover();
		CVS_KnowledgeManager.addBase2localEntailment2recover(ax);
		assertEquals(0, new PlansExtractorLocalEvolution(null, false, true).getPlans().size());
	}

	// presses the consider button of the plan filter's rows of A subClassOf B and A subClassOf D
	static void considerAB_AD(Component c) {
		// Any frame list in the tree is scanned, and rows matching A ⊑ B or A ⊑ D get their first
		// button's listener called with a null event.
		if (c instanceof OWLFrameList2)
			for (OWLFrameSection<?, ?, ?> section : ((OWLFrameList2<?>) c).getFrame().getFrameSections())
				for (OWLFrameSectionRow<?, ?, ?> row : section.getRows())
					if (row.getAxiom().toString().matches("SubClassOf\\(A [BD]\\)"))
						row.getAdditionalButtons().get(0).getActionListener().actionPerformed(null);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				considerAB_AD(child);
	}

	@Test
	public void filteringKeepsThePlansWithOnlyTheAxiomsConsidered() throws Exception {
		OWLModelManager modelManager = new OWLModelManager(CVS_KnowledgeManager.getMergedOntManager());
		modelManager.setActiveOntology(CVS_KnowledgeManager.getMergedOntology());
		// The extractor is created with a kit and a parent dialog on the event thread; the plans
		// dialog is then polled for, up to 300 waits of 100 ms.
		EventQueue.invokeAndWait(() -> new PlansExtractor(new OWLEditorKit(modelManager), new JDialog(), false, true));
		for (int i = 0; i < 300 && ExplanationTest.showing("PlansDialog") == null; i++)
			Thread.sleep(100);
		PlansDialog dialog = (PlansDialog) ExplanationTest.showing("PlansDialog");
		EventQueue.invokeAndWait(() -> ((JButton) ExplanationTest.find(dialog, "Filter Plans")).doClick());
		Window filter = ExplanationTest.showing("PlanFilterDialog");
		// The consider presses and the filter's own "Filter Plans" run in one event-thread call
		// while a Dialogs scope with no answers is open.
		try (Dialogs dialogs = new Dialogs()) {
			EventQueue.invokeAndWait(() -> {
				considerAB_AD(filter);
				((JButton) ExplanationTest.find(filter, "Filter Plans")).doClick();
			});
		}
		// Of the four plans only the one deleting exactly A ⊑ B and A ⊑ D remains, and the plans
		// dialog stays open after filtering.
		assertEquals(1, dialog.getCurrentPlans().size());
		assertEquals("[SubClassOf(A B), SubClassOf(A D)]", strings(dialog.getCurrentPlans().get(0).get(1)).toString());
		assertTrue(dialog.isShowing());
	}
}
