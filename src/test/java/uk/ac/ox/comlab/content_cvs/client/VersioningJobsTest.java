/*
 * Drives the plug-in end to end through the host's Swing windows, against a server that the whole
 * class shares. Each test opens an ontology in a new frame and exports it. It then checks out
 * copies at chosen versions and works Update, Commit, Refresh and conflict solving from their
 * buttons. Every user action goes through run, which calls it with EventQueue.invokeAndWait while
 * a Dialogs scope answers the modal dialogs it raises, in the order given, and collects their
 * messages. Components are found by a depth-first walk of the component tree, so an index like the
 * 1 in button(local, "Select All", 1) counts matches in that walk's order.
 */
package uk.ac.ox.comlab.content_cvs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.protege.editor.core.HostExample;
import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.client_server.CVSConnectionDialog;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSActionsPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSConflictCheckerPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.ContentCVSViewComponent;

/**
 * The versioning jobs as a user runs them in the host example's windows: the plug-in's menu items
 * and view, its dialogs answered in turn, the server started on a free port. A check out after
 * emptying contentCVS_local/ stands for another user's copy.
 */
public class VersioningJobsTest {
	/**
	 * Boxed, so it can sit among the Object answers handed to run next to Strings and dialog
	 * consumers, as in press(behind, "Update", OK, options()).
	 */
	public static final Integer OK = JOptionPane.OK_OPTION;

	/**
	 * The server is started once for all tests of the class, which is why each test uses its own
	 * ontology name (jobs1, jobs2, jobs3): versions on the server persist between tests.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		OntologyCVSClientTest.startServer();
	}

	@After
	public void closeWindows() {
		// Every frame is disposed so that a later test's find or newest does not reach a window
		// left over from an earlier one.
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	/**
	 * The ontology URI and the server key for a name; checkOut and serverVersion must build it the
	 * same way as open.
	 */
	static String uri(String name) {
		return "http://example.org/viewtest/" + name + ".owl";
	}

	public static JFrame open(String name, String... axioms) throws Exception {
		// The local store is cleared before the host opens the file, so the new window starts with
		// no revision; exportCheckOutAndLoadLocalRevision checks that version() is then "".
		OntologyCVSClientTest.deleteLocal();
		File file = TestOntologies.write("view/" + name + ".owl", uri(name), axioms);
		HostExample.main(new String[] { file.getAbsolutePath() });
		// HostExample.main opens the file in a new frame, which is expected to be the last entry
		// of Frame.getFrames.
		return newest();
	}

	static JFrame newest() {
		Frame[] frames = Frame.getFrames();
		// Takes the last frame as the one opened most recently; the cast fails if that frame is
		// not a JFrame, and an empty array throws.
		return (JFrame) frames[frames.length - 1];
	}

	public static Consumer<JDialog> connect(String port) {
		return dialog -> {
			((CVSConnectionDialog) dialog).portsCombo.setSelectedItem(port);
			Dialogs.press(dialog, "Connect");
		};
	}

	/** Answers CVSUpdateDialog: the options pressed, then OK. */
	public static Consumer<JDialog> options(String... options) {
		// With no options this presses only OK; refreshAndUpdate shows that an update answered
		// this way goes to the latest version (1 to 2), while "Other Revision" moves one version
		// (0 to 1).
		return dialog -> {
			for (String option : options)
				Dialogs.press(dialog, option);
			Dialogs.press(dialog, "OK");
		};
	}

	/** Runs what the user does on the event thread, the dialogs answered in turn; returns what they said. */
	static List<String> run(Runnable action, Object... answers) throws Exception {
		try (Dialogs dialogs = new Dialogs(answers)) {
			// invokeAndWait blocks until the action returns, so any modal dialog must be answered
			// by Dialogs while it waits; the messages are copied before the scope closes.
			EventQueue.invokeAndWait(action);
			return new ArrayList<String>(dialogs.seen);
		}
	}

	public static List<String> press(Container window, String text, Object... answers) throws Exception {
		// Resolves the first matching button before run, on the calling thread, and passes its
		// doClick as the action.
		return run(button(window, text, 0)::doClick, answers);
	}

	static List<String> press(MListButton button) throws Exception {
		// The listener is called directly with an ACTION_PERFORMED event whose command is the
		// button's name, because list buttons are drawn in the row rather than placed as child
		// components to click.
		return run(() -> button.getActionListener().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getName())));
	}

	/** The n-th button or menu item with that text. */
	static AbstractButton button(Container window, String text, int n) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		find(window, AbstractButton.class, found);
		// String.valueOf turns a null text into "null" rather than throwing, and trim lets padded
		// labels match; the filter keeps discovery order, so n picks the n-th match in tree order.
		found.removeIf(b -> !text.equals(String.valueOf(b.getText()).trim()));
		// Throws IndexOutOfBoundsException when fewer than n+1 buttons carry that text.
		return found.get(n);
	}

	static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		// A JMenu keeps its items in its popup, which getComponents does not reach;
		// getMenuComponents lets menu items such as "Commit" be found like any other button.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			// Pre-order depth-first: a container is added before its children, which fixes the
			// order that button and find index into.
			if (child instanceof Container)
				find((Container) child, type, found);
		}
		return found;
	}

	static <T> T find(Container window, Class<T> type) {
		// The first match in tree order; throws when the window holds no component of that type.
		return find(window, type, new ArrayList<T>()).get(0);
	}

	public static String version(JFrame window) {
		// An empty string here means the ontology has no revision yet; after export it reads "0"
		// and each commit raises it by one.
		return find(window, CVSActionsPanel.class).getVersionLocalOntology();
	}

	static boolean shows(JFrame window, String text) {
		// True if any label in the window contains the text; it checks text already on screen, so
		// a press such as Refresh must come first.
		return find(window, JLabel.class, new ArrayList<JLabel>()).stream().anyMatch(l -> String.valueOf(l.getText()).contains(text));
	}

	static OWLAxiom subClass(String sub, String sup) {
		// A fresh manager's data factory builds the axiom; edit and the change lookup in
		// refreshAndUpdate rely on it being equal to the axiom of the same named classes in the
		// window's ontology.
		OWLDataFactory factory = org.semanticweb.owl.apibinding.OWLManager.createOWLOntologyManager().getOWLDataFactory();
		return factory.getOWLSubClassAxiom(factory.getOWLClass(URI.create("http://example.org/test#" + sub)),
				factory.getOWLClass(URI.create("http://example.org/test#" + sup)));
	}

	public static void edit(JFrame window, boolean add, String sub, String sup) throws Exception {
		OWLModelManager manager = find(window, ContentCVSViewComponent.class).getOWLModelManager();
		OWLOntology ontology = manager.getActiveOntology();
		OWLAxiom axiom = subClass(sub, sup);
		// One AddAxiom or RemoveAxiom applied through the window's model manager, on the event
		// thread and with no dialog answers.
		run(() -> manager.applyChanges(Arrays.asList(add ? new AddAxiom(ontology, axiom) : new RemoveAxiom(ontology, axiom))));
	}

	static String subClassAxioms(JFrame window) {
		// The TreeSet sorts the rendered axioms, so the result compares as one string; only
		// SubClassOf axioms count, so declarations do not enter it.
		TreeSet<String> axioms = new TreeSet<String>();
		for (OWLAxiom axiom : find(window, ContentCVSViewComponent.class).getOWLModelManager().getActiveOntology().getAxioms())
			if (axiom.toString().startsWith("SubClassOf"))
				axioms.add(axiom.toString());
		return axioms.toString();
	}

	static int serverVersion(String name) throws Exception {
		// Asks the server directly rather than the window; export treats a negative answer as "not
		// stored yet".
		return new OntologyCVSClient().getCurrentVersionNumber("localhost", OntologyCVSClientTest.port, uri(name));
	}

	public static void export(JFrame window, String name) throws Exception {
		press(window, "Export to server...", connect(OntologyCVSClientTest.port));
		// export gets no reply once the file is sent: give the server time to store it
		for (int i = 0; i < 50 && serverVersion(name) < 0; i++)
			Thread.sleep(100);
	}

	/** Another user's copy of that version (null: the latest), opened in a new window. */
	public static JFrame checkOut(JFrame window, String name, Integer version) throws Exception {
		// Without this the check out is refused: the second check out in
		// exportCheckOutAndLoadLocalRevision skips it and gets "An ontology with the same URI was
		// already checked out".
		OntologyCVSClientTest.deleteLocal();
		// Answers in turn the connection dialog, the URI prompt and the version prompt; a null
		// version is passed as the answer for the latest one.
		press(window, "Check out from server...", connect(OntologyCVSClientTest.port), uri(name), version);
		return newest();
	}

	/**
	 * Searches every section of the conflict list for the row whose axiom renders exactly as
	 * given; returns null when none does, and callers then fail on getAdditionalButtons.
	 */
	static OWLFrameSectionRow<?, ?, ?> row(ConflictAxiomsComponent component, String axiom) {
		for (OWLFrameSection<OWLOntology, ?, ?> section : component.getListComponent().getFrame().getFrameSections())
			for (OWLFrameSectionRow<?, ?, ?> row : section.getRows())
				if (row.getAxiom().toString().equals(axiom))
					return row;
		return null;
	}

	@Test
	public void exportCheckOutAndLoadLocalRevision() throws Exception {
		JFrame window = open("jobs1", "SubClassOf(:Student :Person)");
		// a mistyped port: the error dialog, once, and the ontology is still no revision
		List<String> said = press(window, "Export to server...", connect("11l1"));
		// A single dialog: the error message, with no later prompts.
		assertEquals(1, said.size());
		assertTrue(said.get(0).contains("The export could not be performed"));
		assertEquals("", version(window));
		export(window, "jobs1");
		assertEquals("0", version(window));
		edit(window, true, "Teacher", "Person");
		press(window, "Commit");

		// Version 0 after the commit that made version 1 on the server, so only Student ⊑ Person
		// is expected.
		JFrame older = checkOut(window, "jobs1", 0);
		assertEquals("0", version(older));
		assertEquals("[SubClassOf(Student Person)]", subClassAxioms(older));
		// No deleteLocal this time, so only the connection and URI answers are given, and the
		// refusal is the third message seen.
		said = press(older, "Check out from server...", connect(OntologyCVSClientTest.port), uri("jobs1"));
		assertTrue(said.get(2).contains("An ontology with the same URI was already checked out"));
		// The refused check out opens no new frame, so the newest window is still the older copy.
		assertEquals(older, newest());

		JFrame latest = checkOut(older, "jobs1", null);
		assertEquals("1", version(latest));
		assertEquals("[SubClassOf(Student Person), SubClassOf(Teacher Person)]", subClassAxioms(latest));
		press(latest, "Load local revision...");
		// Loading a local revision opens another window, which is found as the newest.
		assertNotSame(latest, newest());
		assertEquals("1", version(newest()));
	}

	@Test
	public void refreshAndUpdate() throws Exception {
		JFrame window = open("jobs2", "SubClassOf(:Student :Person)");
		export(window, "jobs2");
		edit(window, true, "Teacher", "Person");
		press(window, "Commit");
		edit(window, true, "Tutor", "Teacher");
		press(window, "Commit");
		// After two commits the first window is at version 2, the server's latest, so Update has
		// nothing to bring; its second message says so.
		assertTrue(press(window, "Update").get(1).contains("The external copy did not change"));

		// a copy of version 0: Refresh advises an update; an update to version 1 adds its axioms
		JFrame behind = checkOut(window, "jobs2", 0);
		press(behind, "Refresh");
		assertTrue(shows(behind, "An 'UPDATE' is necessary"));
		// OK confirms the first dialog; then the update dialog is answered with "Other Revision",
		// which here moves the copy from 0 to 1 only.
		press(behind, "Update", OK, options("Other Revision"));
		assertEquals("1", version(behind));
		assertEquals("[SubClassOf(Student Person), SubClassOf(Teacher Person)]", subClassAxioms(behind));
		// Still behind, because the server holds version 2.
		assertTrue(shows(behind, "An 'UPDATE' is necessary"));
		press(behind, "Update", OK, options());
		assertEquals("2", version(behind));
		assertEquals("[SubClassOf(Student Person), SubClassOf(Teacher Person), SubClassOf(Tutor Teacher)]", subClassAxioms(behind));
		assertTrue(shows(behind, "External Revision did not changed"));

		// both changed: the conflict in both panels, Update and Commit wait for Solved; only the
		// change history tells the remote Teacher ⊑ Person from a local deletion
		for (String strategy : new String[] { "Structural Difference", "Structural Difference with Change History" }) {
			// A fresh copy of version 1 per strategy: it deletes Teacher ⊑ Person and adds
			// Assistant ⊑ Teacher, while the server's version 2 added Tutor ⊑ Teacher.
			JFrame local = checkOut(window, "jobs2", 1);
			edit(local, false, "Teacher", "Person");
			edit(local, true, "Assistant", "Teacher");
			press(local, "Update", OK, options(strategy));
			CVSConflictCheckerPanel checker = find(local, CVSConflictCheckerPanel.class);
			assertEquals(2, checker.getLocalConflictAxiomsComponent().getListComponent().getModel().getSize());
			assertEquals(4, checker.getExternalConflictAxiomsComponent().getListComponent().getModel().getSize());
			// While conflicts are open only Solved is enabled: Update and Commit stay disabled.
			assertFalse(button(local, "Update", 0).isEnabled());
			assertFalse(button(local, "Commit", 0).isEnabled());
			assertTrue(button(local, "Solved", 0).isEnabled());
			assertTrue(CVS_KnowledgeManager.getRepositoryDifferenceChanges().contains(
					new OWLAxiomSVNChange(subClass("Teacher", "Person"), strategy.endsWith("History") ? 0 : 1)));
		}

		// a remote deletion reaches an unchanged copy too
		EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED)));
		edit(window, false, "Tutor", "Teacher");
		press(window, "Commit");
		JFrame copy = checkOut(window, "jobs2", 2);
		press(copy, "Update", OK, options());
		// The commit of the deletion made version 3; updating the unchanged copy of version 2
		// removes Tutor ⊑ Teacher from it.
		assertEquals("3", version(copy));
		assertEquals("[SubClassOf(Student Person), SubClassOf(Teacher Person)]", subClassAxioms(copy));
	}

	@Test
	public void solveAConflictAndCommit() throws Exception {
		JFrame window = open("jobs3", "SubClassOf(:Student :Person)", "SubClassOf(:Teacher :Person)");
		export(window, "jobs3");
		edit(window, true, "Assistant", "Teacher");
		edit(window, true, "Tutor", "Teacher");
		press(window, "Commit");
		// The copy of version 0 has Student ⊑ Person and Teacher ⊑ Person; it adds Assistant ⊑
		// Student and deletes Teacher ⊑ Person, while version 1 on the server added Assistant ⊑
		// Teacher and Tutor ⊑ Teacher.
		JFrame local = checkOut(window, "jobs3", 0);
		edit(local, true, "Assistant", "Student");
		edit(local, false, "Teacher", "Person");
		press(local, "Update", OK, options("Structural Difference with Change History"));
		CVSConflictCheckerPanel checker = find(local, CVSConflictCheckerPanel.class);
		ConflictAxiomsComponent localAxioms = checker.getLocalConflictAxiomsComponent();
		ConflictAxiomsComponent repositoryAxioms = checker.getExternalConflictAxiomsComponent();

		// the rows' ✓ and the select/deselect all of each side
		press(row(localAxioms, "SubClassOf(Assistant Student)").getAdditionalButtons().get(0));
		press(row(repositoryAxioms, "SubClassOf(Assistant Teacher)").getAdditionalButtons().get(0));
		press(row(repositoryAxioms, "SubClassOf(Assistant Teacher)").getAdditionalButtons().get(0));
		assertEquals("[1: SubClassOf(Assistant Student)]", CVS_KnowledgeManager.getSelectedLocalAxioms().toString());
		assertEquals("[]", CVS_KnowledgeManager.getSelectedRepositoryAxioms().toString());
		// In tree order the local panel comes first, so index 0 acts on the local side and index 1
		// on the repository side; the three repository rows are its two additions and Teacher ⊑
		// Person.
		run(button(local, "Deselect All", 0)::doClick);
		run(button(local, "Select All", 1)::doClick);
		assertEquals(0, CVS_KnowledgeManager.getSelectedLocalAxioms().size());
		assertEquals(3, CVS_KnowledgeManager.getSelectedRepositoryAxioms().size());
		run(button(local, "Select All", 0)::doClick);
		run(button(local, "Deselect All", 1)::doClick);
		assertEquals(1, CVS_KnowledgeManager.getSelectedLocalAxioms().size());
		assertEquals(0, CVS_KnowledgeManager.getSelectedRepositoryAxioms().size());
		// keep the local deletion of Teacher ⊑ Person, as its "?" tells it
		press(row(repositoryAxioms, "SubClassOf(Assistant Teacher)").getAdditionalButtons().get(0));
		press(row(repositoryAxioms, "SubClassOf(Tutor Teacher)").getAdditionalButtons().get(0));
		List<String> said = press(row(repositoryAxioms, "SubClassOf(Teacher Person)").getAdditionalButtons().get(1));
		assertTrue(said.get(0).endsWith("Axiom was deleted in local ontology."));

		// Solved keeps the selected axioms: the local addition and the two repository additions,
		// without Teacher ⊑ Person; the copy now stands on version 1 and the local conflict list
		// is empty.
		press(local, "Solved");
		assertEquals("[SubClassOf(Assistant Student), SubClassOf(Assistant Teacher), SubClassOf(Student Person), SubClassOf(Tutor Teacher)]",
				subClassAxioms(local));
		assertEquals("1", version(local));
		assertTrue(button(local, "Commit", 0).isEnabled());
		assertEquals(0, localAxioms.getListComponent().getModel().getSize());
		press(local, "Commit");
		// The commit from version 1 makes version 2, on the server and in the window.
		assertEquals(2, serverVersion("jobs3"));
		assertEquals("2", version(local));

		// a copy behind the server may not commit
		JFrame behind = checkOut(local, "jobs3", 1);
		edit(behind, true, "Professor", "Teacher");
		// The copy is at 1 while the server is at 2, so the commit is refused; the server version
		// stays 2.
		assertTrue(press(behind, "Commit").get(1).contains("The repository holds a newer version"));
		assertTrue(shows(behind, "An 'UPDATE' is necessary"));
		assertEquals(2, serverVersion("jobs3"));

		// back in the first window, behind too: Refresh advises the update there
		EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_ACTIVATED)));
		// The first window is still at version 1, behind the server's 2.
		press(window, "Refresh");
		assertTrue(shows(window, "An 'UPDATE' is necessary"));
	}
}
