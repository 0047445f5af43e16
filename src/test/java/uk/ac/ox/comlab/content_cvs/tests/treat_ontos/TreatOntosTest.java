/*
 * Runs CompareOntologies, InterpretSequenceOfDifferences, InterpretAlanOntologies and
 * InterpretNCIOntologies on tiny ontologies that TestOntologies writes where each program reads.
 * It checks their printed reports or, for the NCI program, the functional-syntax file written next
 * to its input.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;

/**
 * The ontology-processing programs, on small ontologies at the paths they name.
 */
public class TreatOntosTest {
	/**
	 * Folder of the Alan versions, written by writeAlanSequence and read by two of the tests.
	 */
	static final String ALAN = "/C:/OntologySegmentationTests/AlanProcessed/";

	/** Versions of one ontology: they share its URI, the one InterpretSequenceOfDifferences names. */
	static void writeAlanSequence() throws Exception {
		// Thirteen versions, each declaring A and its own C<i>. Comparing each with the next gives
		// twelve comparisons that share exactly one class, A, and differ by one class on each
		// side.
		for (int i = 1; i <= 13; i++)
			TestOntologies.write(ALAN + i + "alan_new.owl", "http://www.siemens-health.com/cpoe-micro-demo/ontology.owl",
					"Declaration(Class(:A))", "Declaration(Class(:C" + i + "))", "Declaration(ObjectProperty(:p))",
					"SubClassOf(:C" + i + " ObjectSomeValuesFrom(:p :A))", "AnnotationAssertion(rdfs:label :A \"Depth\")");
	}

	@Test
	public void compareOntologiesReportsWhatEachSideAdds() throws Exception {
		File one = TestOntologies.write("compare/one.owl", "http://example.org/one", "SubClassOf(:A :B)", "SubClassOf(:B :C)");
		// The two ontologies share A ⊑ B and each adds one axiom; D is the only class of two that
		// one lacks.
		File two = TestOntologies.write("compare/two.owl", "http://example.org/two", "SubClassOf(:A :B)", "SubClassOf(:D :C)");
		String printed = TestOntologies.printed(() -> CompareOntologies.main(new String[] { one.toURI().toString(), two.toURI().toString() }));
		assertTrue(printed, printed.contains("Axioms New in onto1: 1\nAxioms New in onto2: 1\nAxioms Intersection: 1"));
		assertTrue(printed, printed.contains("Classes News in Onto2:\n 1 [D]"));
	}

	@Test
	public void sequenceOfDifferencesComparesEachVersionWithTheNext() throws Exception {
		writeAlanSequence();
		String printed = TestOntologies.printed(() -> InterpretSequenceOfDifferences.main(new String[0]));
		assertEquals(12, printed.split("Classes Intersection: 1").length - 1);
		// The last comparison, versions 12 and 13, prints C12 as new in the first and C13 as new
		// in the second.
		assertTrue(printed, printed.contains("Classes News in Onto1:\n 1 [C12]\nClasses News in Onto2:\n 1 [C13]"));
	}

	@Test
	public void alanAndNciOntologiesAreReadAndNciIsWrittenInFunctionalSyntax() throws Exception {
		writeAlanSequence();
		assertTrue(TestOntologies.printed(() -> new InterpretAlanOntologies()).contains("Analysing: file:/C:/OntologySegmentationTests/AlanProcessed/1alan_new.owl"));

		String nci = "/C:/OntologySegmentationTests/NCI_Sequences/Thesaurus_08.07d_new.owl";
		TestOntologies.write(nci, "http://example.org/nci", "SubClassOf(:Tumor :Disease)");
		File out = new File(nci + "_FunctionalSyntax.txt");
		// Deleted first, so the read below can only pass on a file that this run of
		// InterpretNCIOntologies wrote.
		out.delete();
		InterpretNCIOntologies.main(new String[0]);
		String written = new String(Files.readAllBytes(out.toPath()));
		assertTrue(written, written.contains("Ontology(<http://example.org/nci>") && written.contains("SubClassOf(:Tumor :Disease)"));
	}
}
