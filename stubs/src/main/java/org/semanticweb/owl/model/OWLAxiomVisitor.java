// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

public interface OWLAxiomVisitor {
	void visit(OWLSubClassAxiom axiom);
	void visit(OWLDisjointClassesAxiom axiom);
	void visit(OWLEquivalentClassesAxiom axiom);
	/**
	 * Wrap maps no OWL API 5 axiom type to this overload or to the ones for ontology annotation
	 * axioms and imports declarations, so they are never called, though OWL API 2 called them for
	 * such axioms.
	 */
	void visit(OWLAxiomAnnotationAxiom axiom);
	void visit(OWLEntityAnnotationAxiom axiom);
	void visit(OWLOntologyAnnotationAxiom axiom);
	void visit(OWLClassAssertionAxiom axiom);
	void visit(OWLNegativeDataPropertyAssertionAxiom axiom);
	void visit(OWLObjectPropertyAssertionAxiom axiom);
	void visit(OWLNegativeObjectPropertyAssertionAxiom axiom);
	void visit(OWLDataPropertyAssertionAxiom axiom);
	void visit(OWLAntiSymmetricObjectPropertyAxiom axiom);
	void visit(OWLDataPropertyDomainAxiom axiom);
	void visit(OWLDataPropertyRangeAxiom axiom);
	void visit(OWLDataSubPropertyAxiom axiom);
	void visit(OWLDeclarationAxiom axiom);
	void visit(OWLDifferentIndividualsAxiom axiom);
	void visit(OWLDisjointDataPropertiesAxiom axiom);
	void visit(OWLDisjointObjectPropertiesAxiom axiom);
	void visit(OWLDisjointUnionAxiom axiom);
	void visit(OWLEquivalentDataPropertiesAxiom axiom);
	void visit(OWLEquivalentObjectPropertiesAxiom axiom);
	void visit(OWLFunctionalDataPropertyAxiom axiom);
	void visit(OWLFunctionalObjectPropertyAxiom axiom);
	void visit(OWLImportsDeclaration axiom);
	void visit(OWLInverseFunctionalObjectPropertyAxiom axiom);
	void visit(OWLInverseObjectPropertiesAxiom axiom);
	void visit(OWLIrreflexiveObjectPropertyAxiom axiom);
	void visit(OWLObjectPropertyChainSubPropertyAxiom axiom);
	void visit(OWLObjectPropertyDomainAxiom axiom);
	void visit(OWLObjectPropertyRangeAxiom axiom);
	void visit(OWLObjectSubPropertyAxiom axiom);
	void visit(OWLReflexiveObjectPropertyAxiom axiom);
	void visit(OWLSameIndividualsAxiom axiom);
	void visit(OWLSymmetricObjectPropertyAxiom axiom);
	void visit(OWLTransitiveObjectPropertyAxiom axiom);
	void visit(SWRLRule rule);
}
