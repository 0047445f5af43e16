// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

public abstract class OWLOntologyChange {
	private final OWLOntology ontology;

	protected OWLOntologyChange(OWLOntology ontology) {
		this.ontology = ontology;
	}

	public OWLOntology getOntology() {
		return ontology;
	}
}
