/*
 * Writes tiny versions of an ontology at the fixed paths the two synthetic experiments read, runs
 * each experiment's main with its output captured, and checks both the printed summaries and the
 * tab-separated results files each run leaves in the same folder.
 */
package uk.ac.ox.comlab.content_cvs.tests.synthetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;

public class SyntheticExperimentsTest {

	@Test
	public void experiment1WritesAResultsFilePerPairOfVersions() throws Exception {
		String folder = "/C:/OntologySegmentationTests/DatasetProcessed/";
		// Version 7 is absent. Each version n shares X ⊑ Y and adds its own C<n> ⊑ D, so any two
		// versions differ by exactly two axioms, one on each side, which is why every compared
		// pair prints ODelta Size: 2.
		for (int n : new int[] { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11 })
			TestOntologies.write(folder + n + "dataset_new.owl", "http://example.org/dataset" + n, "SubClassOf(:X :Y)", "SubClassOf(:C" + n + " :D)");
		String printed = TestOntologies.printed(() -> SyntheticExperiment1.main(new String[0]));
		// Splitting on the phrase gives one more piece than there are occurrences, so six means
		// exactly the six pairs checked below were processed.
		assertEquals(6, printed.split("ODelta Size: 2").length - 1);
		for (String pair : new String[] { "1x2", "3x4", "5x6", "8x9", "9x10", "10x11" })
			assertTrue(pair, Files.readString(Path.of("C:/OntologySegmentationTests/DatasetProcessed/Results_dataset" + pair + ".txt")).startsWith("ODelta\tLocSel\tRepSel"));
	}

	@Test
	public void experiment2MergesTheChangesEachSelectionNames() throws Exception {
		String folder = "/C:/OntologySegmentationTests/AlanProcessed/";
		// Both versions share X ⊑ Y; the chains A-B-C and D-E-F of alan10 become A-G-C and D-H-F
		// in alan11, giving four changes on each side.
		TestOntologies.write(folder + "10alan_new.owl", "http://example.org/alan10", "SubClassOf(:X :Y)", "SubClassOf(:A :B)", "SubClassOf(:B :C)",
				"SubClassOf(:D :E)", "SubClassOf(:E :F)");
		TestOntologies.write(folder + "11alan_new.owl", "http://example.org/alan11", "SubClassOf(:X :Y)", "SubClassOf(:A :G)", "SubClassOf(:G :C)",
				"SubClassOf(:D :H)", "SubClassOf(:H :F)");
		String printed = TestOntologies.printed(() -> SyntheticExperiment2.main(new String[0]));
		// the second pair merges local changes 1-3 (B-C, D-E, E-F) with repository change 2 (D-H)
		assertTrue(printed, printed.contains("\n2  4  1\nRoots local: 1\nRoots Repo: 2\nRoots Reco: 1\n"));
		assertTrue(printed, printed.contains("Lost roots: 3.66"));
		// The results file for this pair carries an L0 suffix in its name, and only its header is
		// checked.
		assertTrue(Files.readString(Path.of("C:/OntologySegmentationTests/AlanProcessed/Results_alan10x11_L0.txt")).startsWith("ODelta\tLocSel"));
	}
}
