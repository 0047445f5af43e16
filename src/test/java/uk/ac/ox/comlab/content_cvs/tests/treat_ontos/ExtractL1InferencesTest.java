package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;

public class ExtractL1InferencesTest {

	@Test
	public void inferencesTheReconciledOntologyLosesArePrinted() throws Exception {
		String sample = "/C:/OntologySegmentationTests/SampleProcessed/";
		TestOntologies.write(sample + "1sample_new.owl", "http://example.org/sample", "SubClassOf(:A ObjectSomeValuesFrom(:p :B))", "SubClassOf(:B :C)", "SubClassOf(:D :A)");
		TestOntologies.write(sample + "2sample_new.owl", "http://example.org/sample", "SubClassOf(:A ObjectAllValuesFrom(:p :B))", "SubClassOf(:B :C)", "SubClassOf(:D ObjectSomeValuesFrom(:p :C))");
		ReasonerManager.setConsiderSomeValuesAxioms(false);
		ReasonerManager.setConsiderDisjointnessAxioms(false);
		String printed = TestOntologies.printed(() -> ExtractL1Inferences.main(new String[0]));
		assertTrue(printed, printed.contains("ODelta Size: 4"));
		assertTrue(printed, printed.contains("NEW IN RECONCILED: \n\tTime Differences Reco vs Local: 0"));
		assertTrue(printed, printed.contains("\nSubClassOf(A ObjectSomeValuesFrom(p B))\n") && printed.contains("\nSubClassOf(D ObjectSomeValuesFrom(p B))\n"));
		assertTrue(printed, printed.contains("Time Differences Local vs Reco: 2"));
	}
}
