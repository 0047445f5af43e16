/*
 * Drives the inference explanation dialog in two ways. One test loads a small pet ontology into
 * CVS_KnowledgeManager, lets the local reasoner compute its inferences, and opens the dialog
 * through ShowInferenceButton for one ordinary inference and for one unsatisfiable class. The
 * other feeds justifications into a dialog's progress monitor from the test thread while the Swing
 * thread draws them. find and showing walk component trees and open windows, so the tests reach
 * the dialog and its list without holding references to them.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;

import org.junit.Test;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table.ShowInferenceButton;

public class ExplanationTest {

	/**
	 * Depth-first search that matches a component by its simple class name, or a JButton by its
	 * text; it returns the first match in child order, or null.
	 */
	public static Component find(Component c, String what) {
		if (c.getClass().getSimpleName().equals(what) || c instanceof JButton && ((JButton) c).getText().equals(what))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				if (find(child, what) != null)
					return find(child, what);
		return null;
	}

	/**
	 * Returns the first showing window that contains a match, skipping hidden or disposed ones, or
	 * null if there is none.
	 */
	public static Window showing(String name) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && find(window, name) != null)
				return window;
		return null;
	}

	@Test
	public void theInferenceButtonListsTheJustificationsOfAnInferenceAndOfAnUnsatisfiableClass() throws Exception {
		OWLOntology ontology = CVS_KnowledgeManager.setLocalOntology(TestOntologies.write("explanation/pets.owl", "http://example.org/pets",
				"SubClassOf(:Dog :Mammal)", "SubClassOf(:Mammal :Animal)", "SubClassOf(:Dog :Pet)", "SubClassOf(:Pet :Animal)", "SubClassOf(:Cat :Mammal)",
				"SubClassOf(:Platypus :Mammal)", "SubClassOf(:Platypus :EggLayer)", "SubClassOf(:EggLayer :Bird)", "DisjointClasses(:Mammal :Bird)")
				.toURI().toString());
		OWLModelManager modelManager = new OWLModelManager(CVS_KnowledgeManager.getLocalOntManager());
		modelManager.setActiveOntology(ontology);
		// The reasoner works on the local ontology set above, so setLocalOntology must come first;
		// its language-0 inferences are the ones explain searches.
		ReasonerAccess reasoner = ReasonerManager.setLocalReasoner();
		reasoner.craeateInferredEntailmentsLanguage0();
		// Dog ⊑ Animal has two justifications, which gives two sections and four rows, six
		// elements in all. The two section labels differ only in their numbers, so once digits
		// become # they collapse into one entry, leaving a set of five.
		assertEquals(Set.of("Justification # for Dog subClassOf Animal", "Dog subClassOf Mammal", "    Mammal subClassOf Animal",
				"Dog subClassOf Pet", "    Pet subClassOf Animal"), explain("SubClassOf(Dog Animal)", 6, new OWLEditorKit(modelManager), reasoner, ontology));
		// the orderer cannot order X subClassOf Nothing: its justification is a plain list
		assertEquals(Set.of("Justification # for Platypus subClassOf Nothing", "Platypus subClassOf Mammal", "Platypus subClassOf EggLayer",
				"EggLayer subClassOf Bird", "Bird disjointWith Mammal"), explain("SubClassOf(Platypus Nothing)", 5, new OWLEditorKit(modelManager), reasoner, ontology));
	}

	@Test
	public void justificationsReportedWhileTheDialogShowsTheEarlierOnesAreAllShown() throws Exception {
		List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Errors thrown on other threads, the Swing thread included, would not fail the test, so
		// they are gathered here and checked at the end.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		OWLModelManager modelManager = new OWLModelManager(OWLManager.createOWLOntologyManager());
		OWLDataFactory f = modelManager.getOWLDataFactory();
		OWLClass a = f.getOWLClass(URI.create("http://example.org/test#A")), z = f.getOWLClass(URI.create("http://example.org/test#Z"));
		try {
			// the search reports from its own thread, one justification A-Bi-Z after another
			for (int round = 0; round < 10; round++) {
				InferredAxiomsExplanationDialog[] dialog = new InferredAxiomsExplanationDialog[1];
				EventQueue.invokeAndWait(() -> dialog[0] = new InferredAxiomsExplanationDialog(f.getOWLSubClassAxiom(a, z), new OWLEditorKit(modelManager)));
				// Each justification A ⊑ Bi, Bi ⊑ Z becomes one section with two rows, so fourteen
				// justifications give 14 * 3 = 42 elements.
				for (int i = 0; i < 14; i++) {
					OWLClass b = f.getOWLClass(URI.create("http://example.org/test#B" + i));
					dialog[0].getProgressMonitor().foundExplanation(Set.of(f.getOWLSubClassAxiom(a, b), f.getOWLSubClassAxiom(b, z)));
					// A pause of 0.2 ms lets the Swing thread draw some justifications between
					// reports, so new ones arrive while earlier ones are already on screen.
					Thread.sleep(0, 200000);
				}
				EventQueue.invokeAndWait(() -> {
					// Checked on the Swing thread after the updates queued before it have run, so
					// a dropped justification shows up as a smaller count.
					assertEquals(14 * 3, ((ExplanationFrameList) find(dialog[0], "ExplanationFrameList")).getModel().getSize());
					dialog[0].dispose();
				});
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Empty only if nothing was thrown on any thread during the ten rounds.
		assertEquals(List.of(), thrown);
	}

	// the rows the inference button's dialog shows once it has its elements (sections and rows), section numbers as #
	private static Set<String> explain(String inferenceShown, int elements, OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology) throws Exception {
		// The last inference that prints exactly as asked becomes the current one; if none
		// matches, whatever was current before stays current.
		for (OWLAxiom inference : reasoner.getInferredAxioms())
			if (inference.toString().equals(inferenceShown))
				ShowInferenceButton.setCurrentInference(inference);
		EventQueue.invokeAndWait(() -> {
			// The handler, the button and the click all use index 0 and run on the Swing thread;
			// the next step expects the dialog to be open once this returns.
			ShowInferenceButton.setExplanantionHandler(editorKit, reasoner, ontology, 0);
			ShowInferenceButton.createButton(0);
			((JButton) ShowInferenceButton.getPanelButtonShowInference(0)).doClick();
		});
		Window dialog = showing("InferredAxiomsExplanationDialog");
		ExplanationFrameList list = (ExplanationFrameList) find(dialog, "ExplanationFrameList");
		// Polls up to 200 times at 100 ms, about 20 seconds, for the expected number of elements,
		// then waits 300 ms more so that any surplus element would also be collected.
		for (int i = 0; i < 200 && list.getModel().getSize() < elements; i++)
			Thread.sleep(100);
		Thread.sleep(300);
		Set<String> shown = new TreeSet<String>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			Object element = list.getModel().getElementAt(i);
			// Digits in section labels become #, so the numbering of justifications does not
			// affect the comparison, and the TreeSet ignores order and duplicates.
			shown.add(element instanceof OWLFrameSection ? ((OWLFrameSection<?, ?, ?>) element).getLabel().replaceAll("\\d", "#") : element.toString());
		}
		// Closed through its Close button, after which the dialog must be disposed and not merely
		// hidden.
		EventQueue.invokeAndWait(() -> ((JButton) find(dialog, "Close")).doClick());
		assertFalse(dialog.isDisplayable());
		return shown;
	}
}
