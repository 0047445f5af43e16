package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owl.explanation.api.Explanation;
import org.semanticweb.owl.explanation.api.ExplanationException;
import org.semanticweb.owl.explanation.api.ExplanationGenerator;
import org.semanticweb.owl.explanation.impl.blackbox.Configuration;
import org.semanticweb.owl.explanation.impl.blackbox.DivideAndConquerContractionStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.InitialEntailmentCheckStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.StructuralTypePriorityExpansionStrategy;
import org.semanticweb.owl.explanation.impl.blackbox.checker.BlackBoxExplanationGeneratorFactory;
import org.semanticweb.owl.explanation.impl.blackbox.checker.SatisfiabilityEntailmentCheckerFactory;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

import com.clarkparsia.explanation.util.ExplanationProgressMonitor;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.ui.inferred.explanation.InferredAxiomsExplanationDialog;

/**
 * Finds the justifications of an axiom in one ontology (the whole ontology or a module of it):
 * every minimal set of its axioms that entails the axiom, searched with HermiT by the
 * owlexplanation library. Origin: 0 local, 1 repository, 2 reconciled, 3 local against base,
 * 4 base.
 */
public class InferredAxiomsExplanationHandler {

	private OWLEditorKit owlEditorKit;
	private ReasonerAccess reasonerAccess;
	private OWLOntology ontology;
	private int origin;
	private boolean showGUI;

	public InferredAxiomsExplanationHandler(OWLEditorKit owlEditorKit, ReasonerAccess reasonerAccess, OWLOntology ontology, int origin, boolean showGUI) {
		this.owlEditorKit = owlEditorKit;
		this.reasonerAccess = reasonerAccess;
		this.ontology = ontology;
		this.origin = origin;
		this.showGUI = showGUI;
	}

	/**
	 * Opens the explanation dialog for the axiom and feeds it the justifications as they are
	 * found, off the event thread, until the dialog cancels the search.
	 */
	public void handleExplain(final OWLAxiom axiom) {
		if (axiom == null || !showGUI)
			return;
		final InferredAxiomsExplanationDialog dialog = new InferredAxiomsExplanationDialog(axiom, owlEditorKit);
		dialog.pack();
		dialog.setVisible(true);
		new Thread(new Runnable() {
			public void run() {
				searchJustifications(axiom, dialog.getProgressMonitor());
				dialog.getProgressMonitor().foundAllExplanations();
			}
		}).start();
	}

	/**
	 * All the justifications of the axiom; none when the ontology does not entail it.
	 */
	public List<List<OWLAxiom>> getJustifications(OWLAxiom axiom) {
		final Set<Set<OWLAxiom>> justifications = new LinkedHashSet<Set<OWLAxiom>>();
		searchJustifications(axiom, new ExplanationProgressMonitor() {
			public boolean isCancelled() {
				return false;
			}
			public void foundExplanation(Set<OWLAxiom> axioms) {
				justifications.add(axioms);
			}
			public void foundAllExplanations() {
			}
		});
		List<List<OWLAxiom>> justificationLists = new ArrayList<List<OWLAxiom>>();
		for (Set<OWLAxiom> justification : justifications)
			justificationLists.add(new ArrayList<OWLAxiom>(justification));
		return justificationLists;
	}

	private void searchJustifications(OWLAxiom axiom, final ExplanationProgressMonitor monitor) {
		// the ontology's axioms as the library sees them, each leading back to this ontology's axiom
		final Map<org.semanticweb.owlapi.model.OWLAxiom, OWLAxiom> axioms = new HashMap<org.semanticweb.owlapi.model.OWLAxiom, OWLAxiom>();
		for (OWLAxiom ax : ontology.getAxioms())
			axioms.put(((org.semanticweb.owlapi.model.OWLAxiom) Wrap.v5(ax)).getAxiomWithoutAnnotations(), ax);
		Supplier<OWLOntologyManager> managers = org.semanticweb.owlapi.apibinding.OWLManager::createOWLOntologyManager;
		// the library's own default leaves the expansion's initial entailment check unset, which fails
		Configuration<org.semanticweb.owlapi.model.OWLAxiom> configuration = new Configuration<org.semanticweb.owlapi.model.OWLAxiom>(
				new SatisfiabilityEntailmentCheckerFactory(new ReasonerFactory(), managers),
				new StructuralTypePriorityExpansionStrategy<org.semanticweb.owlapi.model.OWLAxiom>(InitialEntailmentCheckStrategy.PERFORM, managers),
				new DivideAndConquerContractionStrategy<org.semanticweb.owlapi.model.OWLAxiom>(), null, managers);
		ExplanationGenerator<org.semanticweb.owlapi.model.OWLAxiom> generator = new BlackBoxExplanationGeneratorFactory<org.semanticweb.owlapi.model.OWLAxiom>(configuration)
				.createExplanationGenerator(axioms.keySet(), new org.semanticweb.owl.explanation.api.ExplanationProgressMonitor<org.semanticweb.owlapi.model.OWLAxiom>() {
					public void foundExplanation(ExplanationGenerator<org.semanticweb.owlapi.model.OWLAxiom> generator,
							Explanation<org.semanticweb.owlapi.model.OWLAxiom> explanation, Set<Explanation<org.semanticweb.owlapi.model.OWLAxiom>> all) {
						Set<OWLAxiom> justification = new HashSet<OWLAxiom>();
						for (org.semanticweb.owlapi.model.OWLAxiom ax : explanation.getAxioms())
							justification.add(axioms.get(ax.getAxiomWithoutAnnotations()));
						monitor.foundExplanation(justification);
					}
					public boolean isCancelled() {
						return monitor.isCancelled();
					}
				});
		try {
			generator.getExplanations(((org.semanticweb.owlapi.model.OWLAxiom) Wrap.v5(axiom)).getAxiomWithoutAnnotations());
		} catch (ExplanationException e) {
			// cancelled or not supported: the justifications found so far stand
		}
	}
}
