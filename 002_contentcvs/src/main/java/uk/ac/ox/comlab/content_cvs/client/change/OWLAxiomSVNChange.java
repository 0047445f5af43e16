package uk.ac.ox.comlab.content_cvs.client.change;

import org.semanticweb.owl.model.OWLAxiom;

/**
 * An axiom found on one side of a difference with its change type: 1 added, 0 deleted, 2 modified.
 * Two changes are equal when axiom and type are, so a new instance finds the one in a selection.
 */
public class OWLAxiomSVNChange {

	private OWLAxiom axiom;
	private int typeChange;

	public OWLAxiomSVNChange(OWLAxiom axiom, int typeChange) {
		this.axiom = axiom;
		this.typeChange = typeChange;
	}

	public OWLAxiom getAxiom() {
		return axiom;
	}

	public int getTypeChange() {
		return typeChange;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof OWLAxiomSVNChange))
			return false;
		OWLAxiomSVNChange change = (OWLAxiomSVNChange) obj;
		return typeChange == change.typeChange && axiom.equals(change.axiom);
	}

	@Override
	public int hashCode() {
		return axiom.hashCode() * 3 + typeChange;
	}

	@Override
	public String toString() {
		return typeChange + ": " + axiom;
	}
}
