/*
 * Writes two versions of one sample ontology, turns the reasoner manager's existential and
 * disjointness options off, and runs ExtractL1Inferences twice. It checks the printed delta size,
 * what the reconciled ontology gains and loses against the local one, and how many local L1 axioms
 * are counted without and then with existential restrictions.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;

public class ExtractL1InferencesTest {

	@Test
	public void inferencesTheReconciledOntologyLosesArePrinted() throws Exception {
		String sample = "/C:/OntologySegmentationTests/SampleProcessed/";
		TestOntologies.write(sample + "1sample_new.owl", "http://example.org/sample", "SubClassOf(:A ObjectSomeValuesFrom(:p :B))", "SubClassOf(:B :C)", "SubClassOf(:D :A)",
				"SubClassOf(:D ObjectAllValuesFrom(:p :B))");
		TestOntologies.write(sample + "2sample_new.owl", "http://example.org/sample", "SubClassOf(:A ObjectAllValuesFrom(:p :B))", "SubClassOf(:B :C)", "SubClassOf(:D ObjectSomeValuesFrom(:p :C))");
		// Both options are static on ReasonerManager and stay set for any later test in the same
		// run.
		ReasonerManager.setConsiderSomeValuesAxioms(false);
		ReasonerManager.setConsiderDisjointnessAxioms(false);
		String printed = TestOntologies.printed(() -> ExtractL1Inferences.main(new String[0]));
		// Version 1 has four axioms and version 2 has three, sharing only B ⊑ C, so three removed
		// plus two added give five.
		assertTrue(printed, printed.contains("ODelta Size: 5"));
		assertTrue(printed, printed.contains("NEW IN RECONCILED: \n\tTime Differences Reco vs Local: 0"));
		// the local side, as the other two, tests universal restrictions always and existential ones only when asked
		assertTrue(printed, printed.contains("Number of Local L1 axioms: 1\n"));
		assertTrue(printed, printed.contains("LOST FROM LOCAL: \nSubClassOf(D ObjectAllValuesFrom(p B))\n\tTime Differences Local vs Reco: 1"));
		// asked for, D and A are also tested against p some B
		ReasonerManager.setConsiderSomeValuesAxioms(true);
		printed = TestOntologies.printed(() -> ExtractL1Inferences.main(new String[0]));
		// Switched back before asserting, so a failing assertion does not leave existential
		// restrictions on for other tests.
		ReasonerManager.setConsiderSomeValuesAxioms(false);
		assertTrue(printed, printed.contains("Number of Local L1 axioms: 3\n"));
	}
}
