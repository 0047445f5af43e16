/*
 * Checks the difference strategies of StrategyFactory on ontologies written to disk and loaded
 * each by its own OWL API manager. A strategy is built by number, performDifference is run on two
 * ontologies (or three, with a base), and the results are read back as difference lists, an
 * intersection and groups of changes keyed by name. Changes are compared as their strings, where
 * the number before the colon is the change's flag. One test also checks that reusing a strategy
 * instance drops the results of its earlier run.
 */
package uk.ac.ox.comlab.content_cvs.strategies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

public class StrategiesTest {

	static OWLOntology load(String name, String... axioms) throws Exception {
		// A new manager per load, so the same ontology URI can never clash across tests; the file
		// is written under strategies/ first.
		return OWLManager.createOWLOntologyManager().loadOntology(
				TestOntologies.write("strategies/" + name + ".owl", "http://example.org/" + name, axioms).toURI());
	}

	static Set<String> changes(Set<OWLAxiomSVNChange> group) {
		// Compared as strings such as "1: SubClassOf(A C)", so the flag is part of the comparison.
		Set<String> result = new HashSet<String>();
		for (OWLAxiomSVNChange change : group)
			result.add(change.toString());
		return result;
	}

	@Test
	public void structuralDifferenceGroupsOneSidedAxiomsBySection() throws Exception {
		OWLOntology local = load("local", "SubClassOf(:A :B)", "SubClassOf(:A :C)", "SubObjectPropertyOf(:p :q)",
				"FunctionalDataProperty(:d)", "ClassAssertion(:A :i)", "SubClassOf(ObjectSomeValuesFrom(:p :A) :B)",
				"AnnotationAssertion(rdfs:comment :A \"x\")");
		OWLOntology external = load("external", "SubClassOf(:A :B)", "SubClassOf(:E :B)");
		CVS_Strategy strategy = StrategyFactory.getSVN_Strategy(1);
		strategy.performDifference(local, external);

		Map<String, Set<OWLAxiomSVNChange>> localGroups = strategy.getLocalConflictiveAxiomGroups();
		// Six groups for six one-sided local axioms: named subjects give the key (A, p, d, i), the
		// axiom with a complex left side goes under "General Class Axioms" and the comment under
		// "Annotations Axioms".
		assertEquals(new HashSet<String>(Arrays.asList("A", "p", "d", "i", "General Class Axioms", "Annotations Axioms")), localGroups.keySet());
		assertEquals(Set.of("1: SubClassOf(A C)"), changes(localGroups.get("A")));
		assertEquals(Set.of("1: ClassAssertion(A i)"), changes(localGroups.get("i")));
		assertEquals(Set.of("E"), strategy.getExternalConflictiveAxiomGroups().keySet());
		assertEquals("[SubClassOf(A B)]", strategy.getIntersectionList().toString());
		// Seven local axioms minus the shared A ⊑ B leave 6.
		assertEquals(6, strategy.getLocalDifferenceList().size());
		assertEquals(0, strategy.getConflictiveLocalDifferenceList().size());

		// the same instance again: nothing of the first difference stays
		strategy.performDifference(external, external);
		assertEquals(0, strategy.getLocalConflictiveAxiomGroups().size() + strategy.getExternalConflictiveAxiomGroups().size());
		assertEquals(2, strategy.getIntersectionList().size());
	}

	@Test
	public void changeHistoryTellsAddedFromDeletedByTheBase() throws Exception {
		OWLOntology base = load("base", "SubClassOf(:A :B)", "SubClassOf(:A :C)");
		OWLOntology local = load("local2", "SubClassOf(:A :B)", "SubClassOf(:F :B)");
		OWLOntology external = load("external2", "SubClassOf(:A :B)", "SubClassOf(:A :C)", "SubClassOf(:E :B)");
		CVS_Strategy strategy = StrategyFactory.getSVN_Strategy(4);
		// The three-argument form takes the base as its last argument.
		strategy.performDifference(local, external, base);

		// F ⊑ B is not in the base, so the local side added it: flag 1.
		assertEquals(Set.of("1: SubClassOf(F B)"), changes(strategy.getLocalConflictiveAxiomGroups().get("F")));
		// A ⊑ C is in the base: the local side deleted it
		assertEquals(Set.of("0: SubClassOf(A C)"), changes(strategy.getExternalConflictiveAxiomGroups().get("A")));
		assertEquals(Set.of("1: SubClassOf(E B)"), changes(strategy.getExternalConflictiveAxiomGroups().get("E")));
		// The external side has two one-sided axioms, A ⊑ C and E ⊑ B, whatever their flags.
		assertEquals(2, strategy.getExternalDifferenceList().size());
	}
}
