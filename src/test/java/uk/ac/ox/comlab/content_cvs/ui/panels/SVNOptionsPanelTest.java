/*
 * Checks that the options panel counts local additions and deletions against the base revision,
 * and that Contrast Changes compares the local ontology with a chosen revision. The first test
 * opens the view on a written ontology, edits it through the model manager and reads the counters
 * and advice with counts. It then picks a revision in the combo box and reads both conflict lists
 * and the axioms the knowledge manager keeps selected. The second test runs against a versioning
 * server and checks that export, commit and a remote-only update each leave both counters at zero.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.named;
import static uk.ac.ox.comlab.content_cvs.ui.panels.Views.subClass;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.VersioningJobsTest;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

public class SVNOptionsPanelTest {

	/** Added and deleted axioms, and the advice beside the base revision. */
	static String counts(SVNOptionsPanel options) {
		// The second and third text fields, in depth-first component order, are read as the added
		// and deleted counts, giving for example "1 1 [There are new Local Changes to be
		// Committed]".
		List<JTextField> fields = Views.all(options, JTextField.class);
		List<String> advice = new ArrayList<String>();
		// Only labels with an icon whose text contains "Local Changes" are taken, so both the "Non
		// Local" advice and the "new Local" advice match, and an empty list prints as "[]".
		for (JLabel label : Views.all(options, JLabel.class))
			if (label.getIcon() != null && label.getText().contains("Local Changes"))
				advice.add(label.getText().trim());
		return fields.get(1).getText() + " " + fields.get(2).getText() + " " + advice;
	}

	@Test
	public void localChangeCountsFollowTheEditsAndContrastShowsTheChangesOfARevision() throws Exception {
		// This revision holds A ⊑ B and C ⊑ E and is later chosen by its file name, so C ⊑ E is
		// the one axiom only it has.
		TestOntologies.write("/C:/OntologySegmentationTests/TomasProcessed/13tomas_new.owl", "http://example.org/optionstest/tomas13.owl",
				"SubClassOf(:A :B)", "SubClassOf(:C :E)");
		ContentCVSViewComponent view = Views.open("options/local.owl", "http://example.org/optionstest/local.owl", "SubClassOf(:A :B)",
				"SubClassOf(:B :C)");
		SVNOptionsPanel options = Views.find(view, SVNOptionsPanel.class);
		assertEquals("0 0 [Non Local Changes to be Committed]", counts(options));
		// Adding G ⊑ A counts one addition and removing B ⊑ C one deletion, which gives "1 1".
		Views.edit(view, true, subClass("G", named("A")));
		Views.edit(view, false, subClass("B", named("C")));
		assertEquals("1 1 [There are new Local Changes to be Committed]", counts(options));
		// adding B ⊑ C back undoes its deletion
		Views.edit(view, true, subClass("B", named("C")));
		assertEquals("1 0 [There are new Local Changes to be Committed]", counts(options));

		// The selection runs on the event thread through Views.run, as Swing requires.
		Views.run(() -> Views.find(options, JComboBox.class).setSelectedItem("13tomas_new.owl"));
		Views.press(options, "Contrast Changes", 0);
		CVSConflictCheckerPanel checker = Views.find(view, CVSConflictCheckerPanel.class);
		List<String> local = Views.shown(checker.getLocalConflictAxiomsComponent().getListComponent());
		// The local-only axioms against the revision are B ⊑ C and G ⊑ A, and each group shows its
		// class label and then its axiom, which makes four rows.
		assertEquals(4, local.size());
		assertTrue(local.toString(), local.containsAll(List.of("B", "SubClassOf(B C)", "G", "SubClassOf(G A)")));
		assertEquals("[C, SubClassOf(C E)]", Views.shown(checker.getExternalConflictAxiomsComponent().getListComponent()).toString());
		// no group is on both sides: hidden, all of them are kept for the merge
		Views.press(options, "Hide Independent Axiom Groups", 0);
		Views.press(options, "Contrast Changes", 0);
		assertEquals(0, checker.getLocalConflictAxiomsComponent().getListComponent().getModel().getSize());
		assertEquals(0, checker.getExternalConflictAxiomsComponent().getListComponent().getModel().getSize());
		// The two local-only axioms, B ⊑ C and G ⊑ A, stay selected even though their groups are
		// hidden.
		assertEquals(2, CVS_KnowledgeManager.getSelectedLocalAxioms().size());
		assertEquals("[1: SubClassOf(C E)]", CVS_KnowledgeManager.getSelectedRepositoryAxioms().toString());
		// Disposing every window keeps later searches over Window.getWindows from finding this
		// view.
		Views.closeWindows();
	}

	@Test
	public void localChangeCountsAreAgainstTheBaseRevisionAfterExportCommitAndARemoteOnlyUpdate() throws Exception {
		VersioningJobsTest.startServer();
		// no declarations: the revisions saved declare the classes, which is no local change
		JFrame window = VersioningJobsTest.open("options1", "SubClassOf(:Student :Person)", "SubClassOf(:Teacher :Person)");
		SVNOptionsPanel options = Views.find(window, SVNOptionsPanel.class);
		VersioningJobsTest.edit(window, true, "Tutor", "Teacher");
		assertEquals("1 0 [There are new Local Changes to be Committed]", counts(options));
		// After the export, the saved ontology becomes the base, so the earlier addition no longer
		// counts.
		VersioningJobsTest.export(window, "options1");
		assertEquals("0 0 [Non Local Changes to be Committed]", counts(options));
		VersioningJobsTest.edit(window, true, "Assistant", "Teacher");
		VersioningJobsTest.edit(window, false, "Student", "Person");
		assertEquals("1 1 [There are new Local Changes to be Committed]", counts(options));
		// The commit makes the committed revision the new base, so both counters fall back to
		// zero.
		VersioningJobsTest.press(window, "Commit");
		assertEquals("0 0 [Non Local Changes to be Committed]", counts(options));

		// a copy of version 0 with no local edits: the update brings only remote changes (Assistant's
		// axiom, not its declaration)
		JFrame behind = VersioningJobsTest.checkOut(window, "options1", 0);
		SVNOptionsPanel behindOptions = Views.find(behind, SVNOptionsPanel.class);
		VersioningJobsTest.press(behind, "Update", VersioningJobsTest.OK, VersioningJobsTest.options());
		// The update moves the checked-out copy from version 0 to version 1.
		assertEquals("1", VersioningJobsTest.version(behind));
		assertEquals("0 0 [Non Local Changes to be Committed]", counts(behindOptions));
		Views.closeWindows();
	}
}
