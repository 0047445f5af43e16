/*
 * Tests the merging panels on a local ontology and a second written one. An invalid URI gets
 * exactly one message. A valid URI makes the structural difference fill the conflict checker with
 * each side's own axiom groups. With every change selected, the custom merge preview passes
 * through the approximation dialog and shows A as unsatisfiable. Performing the merge saves it,
 * opens it in a new frame and makes the other ontology's IRI available from a library.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.merging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;

import org.junit.Test;
import org.protege.editor.owl.model.library.OntologyLibrary;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNInferredDifferencesDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SelectSemanticDifferenceApproxDialog;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSConflictCheckerPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.ContentCVSViewComponent;
import uk.ac.ox.comlab.content_cvs.ui.panels.Views;

public class MergingPanelsTest {

	@Test
	public void differenceWithAnotherOntologyItsImpactAndTheMergeSavedAndOpened() throws Exception {
		ContentCVSViewComponent view = Views.open("merging/pets.owl", "http://example.org/mergingtest/pets.owl", "SubClassOf(:A :B)",
				"SubClassOf(:B :C)", "SubClassOf(:D :B)");
		// the other ontology's name is shorter than ".owl"
		File other = TestOntologies.write("merging/zoo.owl", "http://example.org/zoo", "SubClassOf(:A :B)", "SubClassOf(:C :E)",
				"SubClassOf(:D :F)", "DisjointClasses(:A :E)");
		JTextField uri = Views.find(Views.find(view, InputOntologiesPanel.class), JTextField.class);
		// The space in this text makes it fail as a URI, so the structural difference reports the
		// format error and stops.
		uri.setText("no such:ontology");
		List<String> said = Views.press(view, "PERFORM STRUCTURAL DIFFERENCE", 0);
		assertEquals(1, said.size());
		assertTrue(said.get(0).startsWith("Structural Difference: The introduced URI format is not valid"));
		uri.setText(other.toURI().toString());
		Views.press(view, "PERFORM STRUCTURAL DIFFERENCE", 0);
		CVSConflictCheckerPanel checker = Views.find(view, CVSConflictCheckerPanel.class);
		// A ⊑ B is in both ontologies, so only B ⊑ C and D ⊑ B are local-only, each shown after
		// its class label.
		assertEquals(Set.of("D", "SubClassOf(D B)", "B", "SubClassOf(B C)"),
				new HashSet<String>(Views.shown(checker.getLocalConflictAxiomsComponent().getListComponent())));
		assertEquals(Set.of("D", "SubClassOf(D F)", "A", "DisjointClasses(A E)", "C", "SubClassOf(C E)"),
				new HashSet<String>(Views.shown(checker.getExternalConflictAxiomsComponent().getListComponent())));
		// Both Select All buttons, first and second in component order, are pressed so that every
		// change on both sides is chosen.
		Views.press(view, "Select All", 0);
		Views.press(view, "Select All", 1);

		// the second preview button is the merging panel's: with every change A is unsatisfiable
		Views.press(view, "PREVIEW IMPACT OF CUSTOM MERGING", 1);
		SelectSemanticDifferenceApproxDialog approx = Views.showing(SelectSemanticDifferenceApproxDialog.class);
		// The approximation dialog's OK is pressed on the event thread, and the inferred
		// differences dialog is then awaited.
		EventQueue.invokeAndWait(() -> Dialogs.press(approx, "OK"));
		SVNInferredDifferencesDialog inferred = Views.showing(SVNInferredDifferencesDialog.class);
		// A ⊑ B ⊑ C ⊑ E together with DisjointClasses(A E) makes A ⊑ Nothing.
		assertTrue(Views.shown(inferred.getNewAxiomsInMerging4LocalComponent().getListComponent()).contains("SubClassOf(A Nothing)"));
		Views.press(inferred, "Come Back", 0);

		// saved under the proposed name in the working directory, which becomes a library, and opened
		said = Views.press(view, "PERFORM MERGING", 0);
		assertEquals(2, said.size());
		Frame[] frames = Frame.getFrames();
		// The last frame in Frame.getFrames is taken to be the one the merge just opened.
		String title = frames[frames.length - 1].getTitle();
		assertTrue(title, title.matches("http://example.org/zoo  \\[file:.*/zoo_merged_\\d+\\.owl\\]"));
		ContentCVSViewComponent merged = Views.find(frames[frames.length - 1], ContentCVSViewComponent.class);
		// The union has 3 + 4 axioms, less the shared A ⊑ B, which makes 6 once declarations are
		// left out.
		assertEquals(6, merged.getOWLModelManager().getActiveOntology().getAxioms().stream().filter(a -> !a.toString().startsWith("Declaration")).count());
		boolean inLibrary = false;
		// The IRI may sit in any library, so the check ORs over all of them.
		for (OntologyLibrary library : view.getOWLModelManager().getOntologyLibraryManager().getLibraries())
			inLibrary |= library.contains(URI.create("http://example.org/zoo"));
		assertTrue(inLibrary);
		Views.closeWindows();
	}
}
