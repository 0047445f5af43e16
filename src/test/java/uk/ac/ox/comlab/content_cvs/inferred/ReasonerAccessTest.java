/*
 * Checks the reasoner side of the plug-in on small ontologies written to disk: which inferred
 * axioms each inference language yields and how inferred differences between two sides are
 * computed. The tests put ontologies into the static CVS_KnowledgeManager, ask ReasonerManager for
 * a reasoner over one side, and then read the inferred axioms from the returned ReasonerAccess.
 * ReasonerManager's switches are static, so a test sets them before asking for a reasoner and
 * @After turns them off again. Results are compared as sorted sets of rendered axioms.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SelectSemanticDifferenceApproxDialog;

public class ReasonerAccessTest {

	static String uri(String name, String... axioms) throws Exception {
		// Writes the axioms under inferred/ with that ontology URI and returns the file's URI as a
		// string, which is the form setLocalOntology and loadRepositoryOntology take here.
		return TestOntologies.write("inferred/" + name + ".owl", "http://example.org/" + name, axioms).toURI().toString();
	}

	static Set<String> strings(Set<?> axioms) {
		// Sorted strings, so the comparison ignores set order and axiom object identity.
		Set<String> result = new TreeSet<String>();
		for (Object axiom : axioms)
			result.add(axiom.toString());
		return result;
	}

	/** Local and repository loaded in the knowledge manager, their difference and its signature. */
	static void difference(String local, String repository) throws Exception {
		CVS_Strategy strategy = StrategyFactory.getSVN_Strategy(1);
		// The local ontology is set and the repository loaded first; their return values feed the
		// strategy directly.
		strategy.performDifference(CVS_KnowledgeManager.setLocalOntology(local), CVS_KnowledgeManager.loadRepositoryOntology(repository));
		CVS_KnowledgeManager.setLocalDifferences(strategy.getLocalDifferenceList());
		CVS_KnowledgeManager.setRepositoryDifferences(strategy.getExternalDifferenceList());
		// setODelta and setSignatureDifference take no arguments and read the manager's state, so
		// they run after both difference lists are stored.
		CVS_KnowledgeManager.setODelta();
		CVS_KnowledgeManager.setSignatureDifference();
	}

	@After
	public void switchesOff() {
		// The switches are static and outlive a test; language1HasOnlyTheFormsWhoseSwitchIsOn
		// leaves the last one on.
		ReasonerManager.setConsiderSomeValuesAxioms(false);
		ReasonerManager.setConsiderAllValuesAxioms(false);
		ReasonerManager.setConsiderDisjointnessAxioms(false);
		ReasonerManager.setInferenceGroupType(0);
	}

	static void click(Component c, String text) {
		// Clicks every button whose text starts with the prefix and descends only into components
		// that are not such a button; a null button text would throw here.
		if (c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(text))
			((AbstractButton) c).doClick();
		else if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				click(child, text);
	}

	@Test
	public void approximationDialogSetsTheSwitchesOnOk() throws Exception {
		SelectSemanticDifferenceApproxDialog dialog = new SelectSemanticDifferenceApproxDialog(new OWLEditorKit(new OWLModelManager(OWLManager.createOWLOntologyManager())));
		// Clicks the two check boxes by the start of their label, then the "By means" choice, then
		// OK; the order matters because the switches are set on OK.
		for (String text : new String[] { "'A \u2291 \u2203", "'A\u2291 \u00AC", "By means", "OK" })
			click(dialog.getContentPane(), text);
		// One string so a failure shows all four values: only the some-values and disjointness
		// switches are on, and the group type is 1.
		assertEquals("false true true 1", ReasonerManager.getConsiderAllValuesAxioms() + " " + ReasonerManager.getConsiderSomeValuesAxioms() + " "
				+ ReasonerManager.getConsiderDisjointnessAxioms() + " " + ReasonerManager.getInferenceGroupType());
	}

	@Test
	public void language0HasEveryNamedSubsumerAndEquivalenceAndUnsatisfiableClassesBelowNothing() throws Exception {
		// E ⊑ A ⊑ B ⊑ C and E ⊑ ¬C make E unsatisfiable, so E appears only as below Nothing; D is
		// equivalent to B and inherits B ⊑ C; the stated C ⊑ owl:Thing adds nothing to the set.
		CVS_KnowledgeManager.setLocalOntology(uri("l0", "SubClassOf(:A :B)", "SubClassOf(:B :C)", "EquivalentClasses(:B :D)",
				"SubClassOf(:E :A)", "SubClassOf(:E ObjectComplementOf(:C))", "SubClassOf(:C owl:Thing)"));
		ReasonerAccess access = ReasonerManager.setLocalReasoner();
		access.craeateInferredEntailmentsLanguage0();
		assertEquals(new TreeSet<String>(Set.of("SubClassOf(A B)", "SubClassOf(A C)", "SubClassOf(A D)", "SubClassOf(B C)",
				"SubClassOf(D C)", "EquivalentClasses(B D)", "SubClassOf(E Nothing)")), strings(access.getInferredAxioms()));
		// Clears the list in place on the same access object.
		access.reinitInferredAxioms();
		assertEquals(0, access.getInferredAxioms().size());
	}

	@Test
	public void language1HasOnlyTheFormsWhoseSwitchIsOn() throws Exception {
		// Only the local ontology has the complex axioms; the repository just declares A.
		difference(uri("l1", "SubClassOf(:A ObjectSomeValuesFrom(:p :B))", "SubClassOf(:A ObjectAllValuesFrom(:p :B))",
				"SubClassOf(:B :C)", "SubClassOf(:A ObjectComplementOf(:C))"), uri("l1repo", "Declaration(Class(:A))"));
		String[][] expected = { {}, { "SubClassOf(A ObjectSomeValuesFrom(p B))", "SubClassOf(A ObjectSomeValuesFrom(p C))" },
				{ "SubClassOf(A ObjectAllValuesFrom(p B))", "SubClassOf(A ObjectAllValuesFrom(p C))" },
				{ "SubClassOf(A ObjectComplementOf(B))", "SubClassOf(A ObjectComplementOf(C))" } };
		// A new reasoner is taken in each pass after the switches are set; pass 0 has all switches
		// off and yields nothing, and each other pass adds the form for B and, through B ⊑ C, the
		// form for C (or for the complement, A ⊑ ¬C gives A ⊑ ¬B).
		for (int on = 0; on < 4; on++) {
			ReasonerManager.setConsiderSomeValuesAxioms(on == 1);
			ReasonerManager.setConsiderAllValuesAxioms(on == 2);
			ReasonerManager.setConsiderDisjointnessAxioms(on == 3);
			ReasonerAccess access = ReasonerManager.setLocalReasoner();
			access.craeateInferredEntailmentsLanguage1(0);
			assertEquals(new TreeSet<String>(Set.of(expected[on])), strings(access.getInferredAxioms()));
		}
	}

	@Test
	public void differenceLeavesOutWhatTheOtherSideEntailsWithoutStatingIt() throws Exception {
		// the repository makes E unsatisfiable: it lists only E below Nothing, yet entails E below F
		difference(uri("diffLocal", "SubClassOf(:E :F)", "SubClassOf(:G :H)"), uri("diffRepo", "SubClassOf(:E :F)", "DisjointClasses(:E :F)"));
		ReasonerAccess local = ReasonerManager.setLocalReasoner();
		ReasonerAccess repository = ReasonerManager.setRepositoryReasoner();
		local.craeateInferredEntailmentsLanguage0();
		repository.craeateInferredEntailmentsLanguage0();
		OntologyInferredDifferences differences = new OntologyInferredDifferences();
		// Local inferences that the repository does not entail, grouped by entity: E ⊑ F holds on
		// both sides, so only G ⊑ H remains, under G.
		Map<String, ?> lost = differences.getDifferenceByEntity(local, repository);
		assertEquals("{G=[SubClassOf(G H)]}", lost.toString());
		// In the opposite direction only the repository's E ⊑ Nothing is new; E ⊑ F is already in
		// the local ontology.
		assertEquals(Set.of("SubClassOf(E Nothing)"), strings(differences.getNewInferenceList(repository, local)));
	}
}
