// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

public class RemoveAxiom extends OWLOntologyChange {
	private final OWLAxiom axiom;

	public RemoveAxiom(OWLOntology ontology, OWLAxiom axiom) {
		super(ontology);
		this.axiom = axiom;
	}

	public OWLAxiom getAxiom() {
		return axiom;
	}

	public String toString() {
		return "RemoveAxiom(" + axiom + ")";
	}
}
