package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListModel;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;

/**
 * The plug-in's view as the host builds it, on an ontology written for the test, and what a user
 * does in it: press its buttons (the dialogs answered in turn), edit the ontology, read its lists.
 */
public class Views {
	public static final OWLDataFactory FACTORY = OWLManager.createOWLOntologyManager().getOWLDataFactory();

	public static ContentCVSViewComponent open(String path, String iri, String... axioms) throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLModelManager modelManager = new OWLModelManager(manager);
		modelManager.setActiveOntology(manager.loadOntology(TestOntologies.write(path, iri, axioms).toURI()));
		ContentCVSViewComponent view = new ContentCVSViewComponent();
		view.setEditorKit(new OWLEditorKit(modelManager));
		EventQueue.invokeAndWait(() -> {
			try {
				view.initialise();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return view;
	}

	public static void closeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/** Runs what the user does on the event thread, the dialogs answered in turn; returns what they said. */
	public static List<String> run(Runnable action, Object... answers) throws Exception {
		try (Dialogs dialogs = new Dialogs(answers)) {
			EventQueue.invokeAndWait(action);
			EventQueue.invokeAndWait(() -> {
			});
			return new ArrayList<String>(dialogs.seen);
		}
	}

	/** Presses the n-th button with that text. */
	public static List<String> press(Container c, String text, int n, Object... answers) throws Exception {
		List<AbstractButton> buttons = all(c, AbstractButton.class);
		buttons.removeIf(b -> !text.equals(String.valueOf(b.getText()).trim()));
		return run(buttons.get(n)::doClick, answers);
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	public static <T> T find(Container c, Class<T> type) {
		return all(c, type).get(0);
	}

	/** The window of that type once it shows (the work behind it may run in the background). */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		for (int i = 0; i < 600; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The section labels and rows a list shows, waiting a while for a list filled in the background. */
	public static List<String> shown(JList<?> list) throws Exception {
		for (int i = 0; i < 300 && list.getModel().getSize() == 0; i++)
			Thread.sleep(100);
		List<String> shown = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> {
			ListModel<?> model = list.getModel();
			for (int i = 0; i < model.getSize(); i++)
				shown.add(model.getElementAt(i) instanceof OWLFrameSection ? ((OWLFrameSection<?, ?, ?>) model.getElementAt(i)).getLabel()
						: model.getElementAt(i).toString());
		});
		return shown;
	}

	/** Selects, in the plans dialog, the first plan whose deletions hold the axiom. */
	public static void selectPlanDeleting(PlansDialog plans, OWLAxiom axiom) throws Exception {
		int plan = 0;
		while (!plans.getCurrentPlans().get(plan).get(1).contains(axiom))
			plan++;
		int selected = plan;
		run(() -> find(plans, JList.class).setSelectedIndex(selected));
	}

	public static OWLDescription named(String name) {
		return FACTORY.getOWLClass(URI.create("http://example.org/test#" + name));
	}

	public static OWLAxiom subClass(String sub, OWLDescription sup) {
		return FACTORY.getOWLSubClassAxiom(named(sub), sup);
	}

	/** The editor's changes to the active ontology: the axioms added, or removed. */
	public static void edit(ContentCVSViewComponent view, boolean add, OWLAxiom... axioms) throws Exception {
		OWLOntology ontology = view.getOWLModelManager().getActiveOntology();
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
		for (OWLAxiom axiom : Arrays.asList(axioms))
			changes.add(add ? new AddAxiom(ontology, axiom) : new RemoveAxiom(ontology, axiom));
		run(() -> view.getOWLModelManager().applyChanges(changes));
	}
}
