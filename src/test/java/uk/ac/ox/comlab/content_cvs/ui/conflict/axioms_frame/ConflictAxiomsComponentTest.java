/*
 * Builds a local and a repository ConflictAxiomsComponent from a real structural difference. It
 * checks which groups and rows they list, how the row and section buttons add to and remove from
 * the selections CVS_KnowledgeManager keeps, and what a row's information dialog says. The @Before
 * method runs the SVN strategy's difference between two small ontologies, clears both static
 * selection sets and fills both components from the strategy's conflict groups, so every test
 * starts from the same empty selections and the same four sections.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;

/**
 * The two sides of a structural difference shown as the contrast shows them, and their row buttons.
 */
public class ConflictAxiomsComponentTest {

	ConflictAxiomsComponent local, repository;
	/**
	 * The strategy whose difference and conflict groups feed both components; one test also reads
	 * its external difference list.
	 */
	CVS_Strategy strategy = StrategyFactory.getSVN_Strategy(1);

	@Before
	public void contrast() throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLModelManager modelManager = new OWLModelManager(manager);
		// Local has A ⊑ B, A ⊑ C and D ⊑ B; the repository has A ⊑ B, A ⊑ E and F ⊑ B. A ⊑ B is
		// common, and each side differs by two axioms: one about A, and one about D or F.
		modelManager.setActiveOntology(manager.loadOntology(TestOntologies.write("conflict/local.owl", "http://example.org/local",
				"SubClassOf(:A :B)", "SubClassOf(:A :C)", "SubClassOf(:D :B)").toURI()));
		OWLOntology repositoryOntology = OWLManager.createOWLOntologyManager().loadOntology(TestOntologies.write("conflict/repository.owl",
				"http://example.org/repository", "SubClassOf(:A :B)", "SubClassOf(:A :E)", "SubClassOf(:F :B)").toURI());
		strategy.performDifference(modelManager.getActiveOntology(), repositoryOntology);
		// The selections are static, so they are emptied here; otherwise selections left by an
		// earlier test would show as considered.
		CVS_KnowledgeManager.clearSelectedLocalAxioms();
		CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
		OWLEditorKit kit = new OWLEditorKit(modelManager);
		local = new ConflictAxiomsComponent(kit);
		repository = new ConflictAxiomsComponent(kit);
		Map<String, Set<OWLAxiomSVNChange>> l = strategy.getLocalConflictiveAxiomGroups(), r = strategy.getExternalConflictiveAxiomGroups();
		// A is grouped on both sides, so each component gets its own group plus the other side's
		// group as the counterpart, while D and F exist on one side only and get null. The last
		// argument is 0 for each local section and 1 for each repository section.
		local.addFrameSection("A", l.get("A"), r.get("A"), 1, 0, 0);
		repository.addFrameSection("A", r.get("A"), l.get("A"), 1, 0, 1);
		local.addFrameSection("D", l.get("D"), null, 22, 1, 0);
		repository.addFrameSection("F", r.get("F"), null, 22, 1, 1);
	}

	static List<String> shown(ConflictAxiomsComponent component) throws Exception {
		// Waits until events queued on the Swing thread before this point have run, so the list
		// model reflects every section added before.
		EventQueue.invokeAndWait(() -> {});
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < component.getListComponent().getModel().getSize(); i++) {
			Object element = component.getListComponent().getModel().getElementAt(i);
			// Sections are listed by label and rows by their axiom's string, so the list reads as
			// in the assertions: a group name followed by its rows.
			shown.add(element instanceof OWLFrameSection ? ((OWLFrameSection<?, ?, ?>) element).getLabel() : element.toString());
		}
		return shown;
	}

	/**
	 * Returns null when no section has that label; row then fails with a NullPointerException.
	 */
	static ConflictAxiomsFrameSection section(ConflictAxiomsComponent component, String name) {
		for (OWLFrameSection<OWLOntology, ?, ?> section : component.getListComponent().getFrame().getFrameSections())
			if (section.getLabel().equals(name))
				return (ConflictAxiomsFrameSection) section;
		return null;
	}

	/**
	 * Returns the row whose axiom prints exactly as given, for example SubClassOf(A C), or null if
	 * none does.
	 */
	static ConflictAxiomsFrameSectionRow row(ConflictAxiomsComponent component, String section, String axiom) {
		for (OWLFrameSectionRow<?, ?, ?> row : section(component, section).getRows())
			if (row.getAxiom().toString().equals(axiom))
				return (ConflictAxiomsFrameSectionRow) row;
		return null;
	}

	/**
	 * Calls the button's listener directly, with an action event named after the button, so the
	 * action runs on the test thread without a click or a visible window.
	 */
	static void press(MListButton button) {
		button.getActionListener().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getName()));
	}

	@Test
	public void showsTheGroupsOfBothSides() throws Exception {
		// The common A ⊑ B is not part of the difference, so group A shows only the axiom each
		// side has alone.
		assertEquals(Arrays.asList("A", "SubClassOf(A C)", "D", "SubClassOf(D B)"), shown(local));
		assertEquals(Arrays.asList("A", "SubClassOf(A E)", "F", "SubClassOf(F B)"), shown(repository));
		local.resetFrameSections();
		assertEquals(Collections.emptyList(), shown(local));
	}

	@Test
	public void rowAndSectionButtonsSelectAndDeselect() throws Exception {
		press(row(local, "A", "SubClassOf(A C)").getConsiderButton());
		assertEquals("[1: SubClassOf(A C)]", CVS_KnowledgeManager.getSelectedLocalAxioms().toString());
		// the section's ✓ selects its rows, then deselects them: nothing of the row's ✓ stays selected
		press(section(local, "A").getAdditionalButtons().get(0));
		press(section(local, "A").getAdditionalButtons().get(0));
		assertEquals("[]", CVS_KnowledgeManager.getSelectedLocalAxioms().toString());
		local.updateView();
		// updateView rereads the selections, so the row's consider action now reflects the emptied
		// local set.
		assertFalse(row(local, "A", "SubClassOf(A C)").getConsiderButtonAction().isAlreadyConsidered());

		press(row(repository, "F", "SubClassOf(F B)").getConsiderButton());
		assertEquals("[1: SubClassOf(F B)]", CVS_KnowledgeManager.getSelectedRepositoryAxioms().toString());
		press(row(repository, "F", "SubClassOf(F B)").getConsiderButton());
		assertEquals("[]", CVS_KnowledgeManager.getSelectedRepositoryAxioms().toString());
		// select all, as the checker panel does it, shows on the rows after updateView
		CVS_KnowledgeManager.addSetRepositoryAxiom(new HashSet<OWLAxiomSVNChange>(strategy.getExternalDifferenceList()));
		repository.updateView();
		// A ⊑ E is in the external difference list, so after the bulk add its row counts as
		// considered even though its button was never pressed.
		assertTrue(row(repository, "A", "SubClassOf(A E)").getConsiderButtonAction().isAlreadyConsidered());
	}

	@Test
	public void infoButtonTellsSideAndChange() throws Exception {
		// Section M wraps the local D ⊑ B in a change built with 2; its info dialog then reports
		// the axiom as modified rather than added.
		local.addFrameSection("M", Collections.singleton(new OWLAxiomSVNChange(row(local, "D", "SubClassOf(D B)").getAxiom(), 2)), null, 22, 1, 0);
		// Dialogs collects the messages shown while it is open into seen, in order, so both info
		// presses can be compared at once.
		try (Dialogs dialogs = new Dialogs()) {
			// A row's second additional button is its info button.
			press(row(repository, "F", "SubClassOf(F B)").getAdditionalButtons().get(1));
			press(row(local, "M", "SubClassOf(D B)").getAdditionalButtons().get(1));
			assertEquals(Arrays.asList("Axiom information: Repository Axiom in Structural Difference.\nAxiom was added in repository ontology.",
					"Axiom information: Local Axiom in Structural Difference.\nAxiom was modified."), dialogs.seen);
		}
	}
}
