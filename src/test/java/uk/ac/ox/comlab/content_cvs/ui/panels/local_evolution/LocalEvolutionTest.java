/*
 * Tests the local evolution panel from preview through to repair. The ontology is first exported
 * to the test server so that it has a base copy. The local edits then make A unsatisfiable, since
 * A ⊑ B ⊑ C ⊑ E while A ⊑ ¬E. Selecting the unsatisfiability marks A ⊑ Nothing for deletion, and
 * the plan that removes A ⊑ ¬E is performed on the active ontology. Clearing empties both
 * entailment lists and disables the selection and plan buttons.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.local_evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.named;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.subClass;

import java.util.List;

import javax.swing.JList;

import org.junit.Test;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.client.OntologyCVSClientTest;
import uk.ac.ox.comlab.content_cvs.client.VersioningJobsTest;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.client_server.ExportOntologyAction;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.ui.panels.ContentCVSViewComponent;
import uk.ac.ox.comlab.content_cvs.ui.panels.Views;

public class LocalEvolutionTest {

	@Test
	public void previewSelectTheUnsatisfiableClassPerformAPlanAndClear() throws Exception {
		VersioningJobsTest.startServer();
		OntologyCVSClientTest.deleteLocal();
		ContentCVSViewComponent view = Views.open("evolution/evo.owl", "http://example.org/evolutiontest/evo.owl", "SubClassOf(:A :B)",
				"SubClassOf(:B :C)", "SubClassOf(:D :B)");
		// exported: its base copy is what the local evolution is measured against
		ExportOntologyAction export = new ExportOntologyAction();
		export.setEditorKit(view.getOWLEditorKit());
		// The export's dialog is answered with a connection to the test server's port, and the
		// empty list shows that no message was reported.
		assertEquals(List.of(), Views.run(() -> export.actionPerformed(null), VersioningJobsTest.connect(OntologyCVSClientTest.port)));
		OWLAxiom aNotE = subClass("A", Views.FACTORY.getOWLObjectComplementOf(named("E")));
		// Removing D ⊑ B loses both D ⊑ B and D ⊑ C, because C followed from B ⊑ C.
		Views.edit(view, false, subClass("D", named("B")));
		// With A ⊑ B ⊑ C and now C ⊑ E, A must be E, which contradicts A ⊑ ¬E and yields A ⊑
		// Nothing.
		Views.edit(view, true, subClass("C", named("E")), aNotE);

		CVSLocalEvolutionCheckerPanel panel = Views.find(view, CVSLocalEvolutionCheckerPanel.class);
		Views.press(panel, "Preview Evolution Impact", 0);
		JList<?> newEntailments = panel.getNewEntailmentsComponent().getListComponent();
		JList<?> lostEntailments = panel.getLostEntailmentsComponent().getListComponent();
		assertTrue(Views.shown(newEntailments).contains("SubClassOf(A Nothing)"));
		assertEquals("[D, SubClassOf(D B), SubClassOf(D C)]", Views.shown(lostEntailments).toString());
		// nothing chosen yet: no plans, once said
		List<String> said = Views.press(panel, "Extract Plans", 0);
		assertEquals("[Plan Extractor: No inferences were added to be considered or removed.\nPlans will not be extracted.]", said.toString());
		Views.press(panel, "Select Unsatisfiability", 0);
		assertEquals("[SubClassOf(A Nothing)]", CVS_KnowledgeManager.getLocal2baseEntailments2delete().toString());

		// each of the four plans deletes one axiom; the one deleting A ⊑ ¬E is performed on the local ontology
		Views.press(panel, "Extract Plans", 0);
		// Views.showing polls for up to sixty seconds, because extraction may finish in the
		// background.
		PlansDialog plans = Views.showing(PlansDialog.class);
		assertEquals(4, plans.getCurrentPlans().size());
		Views.selectPlanDeleting(plans, aNotE);
		Views.press(plans, "Perform Plan", 0);
		assertFalse(view.getOWLModelManager().getActiveOntology().getAxioms().contains(aNotE));
		// Three axioms remain, A ⊑ B, B ⊑ C and C ⊑ E: D ⊑ B was removed earlier and A ⊑ ¬E by the
		// plan.
		assertEquals(3, view.getOWLModelManager().getActiveOntology().getAxioms().stream().filter(a -> a.toString().startsWith("SubClassOf")).count());

		Views.press(panel, "Clear Components", 0);
		assertEquals(0, newEntailments.getModel().getSize() + lostEntailments.getModel().getSize());
		// After clearing, no enabled button may carry either of these texts.
		assertFalse(Views.all(panel, javax.swing.JButton.class).stream().anyMatch(b -> b.getText().matches("Select Unsatisfiability|Extract Plans") && b.isEnabled()));
		Views.closeWindows();
	}
}
