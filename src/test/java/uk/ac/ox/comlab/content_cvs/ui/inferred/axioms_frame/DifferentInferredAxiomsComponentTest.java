/*
 * Checks that, for each of five origins, a DifferentInferredAxiomsComponent row's select button
 * adds its axiom to that origin's static list in CVS_KnowledgeManager and to no other list, and
 * that a second press empties the list again. It also checks that a row's button label follows
 * what the knowledge manager holds only after updateView.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

public class DifferentInferredAxiomsComponentTest {

	/**
	 * The first additional button of the only row in the only section; it selects and deselects
	 * that row's axiom.
	 */
	static MListButton selectButton(DifferentInferredAxiomsComponent component) {
		return component.getListComponent().getFrame().getFrameSections().get(0).getRows().get(0).getAdditionalButtons().get(0);
	}

	static void press(MListButton button) {
		button.getActionListener().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getName()));
	}

	@Test
	public void rowSelectsIntoTheListOfItsOriginAndShowsWhatTheKnowledgeManagerHolds() {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLDataFactory f = manager.getOWLDataFactory();
		OWLAxiom axiom = f.getOWLSubClassAxiom(f.getOWLClass(URI.create("http://example.org/test#A")), f.getOWLNothing());
		OWLEditorKit kit = new OWLEditorKit(new OWLModelManager(manager));
		// origin 0 local and 1 repository inferences to add, 2 to remove, 3 local to delete, 4 base to recover
		List<List<OWLAxiom>> lists = Arrays.asList(CVS_KnowledgeManager.getLocalInferences2add(), CVS_KnowledgeManager.getRepositoryInferences2add(),
				CVS_KnowledgeManager.getInferences2Remove(), CVS_KnowledgeManager.getLocal2baseEntailments2delete(),
				CVS_KnowledgeManager.getBase2localEntailments2recover());
		// The lists are static, so they are emptied first; otherwise the counts below would
		// include axioms left by other tests.
		lists.forEach(List::clear);
		for (int origin = 0; origin < 5; origin++) {
			// Origins 3 and 4, the entailments to delete or to recover, get the component built
			// with true; origins 0 to 2 get the one built with false.
			DifferentInferredAxiomsComponent component = new DifferentInferredAxiomsComponent(kit, origin > 2);
			component.addFrameSection("A", Collections.singleton(axiom), origin % 2 == 0, origin, true);
			press(selectButton(component));
			// For origin 2, for example, only getInferences2Remove holds one axiom and the other
			// four lists stay empty.
			for (int other = 0; other < 5; other++)
				assertEquals("origin " + origin + ", list " + other, other == origin ? 1 : 0, lists.get(other).size());
			press(selectButton(component));
			assertEquals(0, lists.get(origin).size());
		}
		// "Select Unsatisfiability" writes to the knowledge manager; the view shows it after updateView
		DifferentInferredAxiomsComponent component = new DifferentInferredAxiomsComponent(kit);
		component.addFrameSection("A", Collections.singleton(axiom), true, 2, true);
		// Added straight to the knowledge manager; the row's button keeps its old label until
		// updateView rereads the list.
		CVS_KnowledgeManager.addInference2Remove(axiom);
		assertEquals("Select to Remove Entailment", selectButton(component).getName());
		component.updateView();
		assertEquals("Selected to be Removed. Deselect to Keep it", selectButton(component).getName());
		press(selectButton(component));
		// The button now deselects, so pressing it empties the remove list again.
		assertEquals(Collections.emptyList(), CVS_KnowledgeManager.getInferences2Remove());
	}
}
