/*
 * Turns one entity's inferred axioms into read-only rows for a DifferentInferredAxiomsComponent.
 * The constructor copies the axioms and the flags. Each refill makes one
 * DifferentInferredAxiomsFrameSectionRow per axiom and passes on whether the axioms are new
 * entailments, their origin and whether they can be selected. The rows are then ordered by the
 * section's comparator.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRowObjectEditor;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

/**
 * The inferred axioms of one entity, a row per axiom in the order of their rendering.
 */
public class DifferentInferredAxiomsFrameSection extends AbstractOWLFrameSection<OWLOntology, OWLAxiom, OWLAxiom> {

	private List<OWLAxiom> axioms;
	private boolean newEntailments;
	private int origin;
	private boolean selectable;

	public DifferentInferredAxiomsFrameSection(OWLEditorKit editorKit, String entity, Set<OWLAxiom> axioms, boolean newEntailments,
			int origin, boolean selectable, OWLFrame<OWLOntology> owlFrame) {
		super(editorKit, entity, owlFrame);
		// A list copy of the set, so rows are built from this section's own collection of axioms.
		this.axioms = new ArrayList<OWLAxiom>(axioms);
		this.newEntailments = newEntailments;
		this.origin = origin;
		this.selectable = selectable;
	}

	@Override
	protected void clear() {
	}

	@Override
	protected void refill(OWLOntology ontology) {
		for (OWLAxiom axiom : axioms)
			addRow(new DifferentInferredAxiomsFrameSectionRow(getOWLEditorKit(), this, ontology, getRootObject(), axiom,
					newEntailments, origin, selectable));
	}

	@Override
	public boolean canAdd() {
		return false;
	}

	@Override
	protected OWLAxiom createAxiom(OWLAxiom object) {
		return object;
	}

	@Override
	public OWLFrameSectionRowObjectEditor<OWLAxiom> getObjectEditor() {
		return null;
	}

	@Override
	public Comparator<OWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom>> getRowComparator() {
		// Compares rows by their text. For example, an axiom whose rendering starts with A comes
		// before one starting with B, whatever order the set gave.
		return Comparator.comparing(Object::toString);
	}
}
