package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame;

import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.ui.AxiomsFrameComponent;

/**
 * Inferred axioms that differ between two ontologies as a frame list, one section per entity and
 * one row per axiom. The ontology the axioms were inferred from is kept per view.
 */
public class DifferentInferredAxiomsComponent extends AxiomsFrameComponent {

	private OWLOntology ontology;

	public DifferentInferredAxiomsComponent(OWLEditorKit editorKit) {
		this(editorKit, false);
	}

	/**
	 * localEvolution is true for the views of the local evolution panel; the origin of each section
	 * already names the lists its rows select into, so both kinds of view work alike.
	 */
	public DifferentInferredAxiomsComponent(OWLEditorKit editorKit, boolean localEvolution) {
		super(editorKit);
	}

	/**
	 * The ontology the shown axioms were inferred from, by that reasoner; origin 0 local,
	 * 1 repository, 2 reconciled, 3 local and 4 base in the local evolution (each section names its
	 * own origin).
	 */
	public void setReasonerAndOntology(ReasonerAccess reasonerAccess, OWLOntology ontology, int origin) {
		this.ontology = ontology;
		frame.setRootObject(ontology);
	}

	/**
	 * Shows the entity's axioms at once, after the entities already shown; selectable rows get a
	 * button selecting them into the knowledge manager list of the origin.
	 */
	public void addFrameSection(String entity, Set<OWLAxiom> axioms, boolean newEntailments, int origin, boolean selectable) {
		frame.addSection(new DifferentInferredAxiomsFrameSection(owlEditorKit, entity, axioms, newEntailments, origin, selectable, frame));
	}

	/**
	 * Builds the rows again, so each one shows whether the knowledge manager has it selected.
	 */
	public void updateView() {
		frame.setRootObject(ontology);
	}
}
