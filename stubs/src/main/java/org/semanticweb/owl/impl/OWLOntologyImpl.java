// Stand-in for OWL API 2 (no registry serves it): an OWL API 2 ontology over an OWL API 5 one.
package org.semanticweb.owl.impl;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owl.model.*;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.parameters.Imports;

public class OWLOntologyImpl implements OWLOntology {
	final org.semanticweb.owlapi.model.OWLOntology ontology;

	public OWLOntologyImpl(org.semanticweb.owlapi.model.OWLOntology ontology) {
		this.ontology = ontology;
	}

	/** The ontology's IRI, or null for an anonymous ontology. */
	public URI getURI() {
		return ontology.getOntologyID().getOntologyIRI().map(IRI::toURI).orElse(null);
	}

	public Set<OWLAxiom> getAxioms() {
		return Wrap.wrapAll(ontology.getAxioms());
	}

	public Set<OWLClassAxiom> getAxioms(OWLClass cls) {
		return Wrap.wrapAll(ontology.getAxioms((org.semanticweb.owlapi.model.OWLClass) Wrap.v5(cls)));
	}

	public Set<OWLObjectPropertyAxiom> getAxioms(OWLObjectProperty property) {
		return Wrap.wrapAll(ontology.getAxioms((org.semanticweb.owlapi.model.OWLObjectProperty) Wrap.v5(property)));
	}

	public Set<OWLDataPropertyAxiom> getAxioms(OWLDataProperty property) {
		return Wrap.wrapAll(ontology.getAxioms((org.semanticweb.owlapi.model.OWLDataProperty) Wrap.v5(property)));
	}

	public Set<OWLIndividualAxiom> getAxioms(OWLIndividual individual) {
		return Wrap.wrapAll(ontology.getAxioms((org.semanticweb.owlapi.model.OWLIndividual) Wrap.v5(individual)));
	}

	public boolean containsAxiom(OWLAxiom axiom) {
		// OWL API 5 matches the axiom together with its annotations, so an axiom the ontology
		// stores with annotations is not found from the same axiom without them; OWL API 2 keeps
		// axiom annotations as separate axioms, so its containsAxiom has no such case.
		return ontology.containsAxiom(Wrap.v5(axiom));
	}

	public Set<OWLClass> getReferencedClasses() {
		return Wrap.wrapAll(ontology.getClassesInSignature());
	}

	public Set<OWLObjectProperty> getReferencedObjectProperties() {
		return Wrap.wrapAll(ontology.getObjectPropertiesInSignature());
	}

	public Set<OWLDataProperty> getReferencedDataProperties() {
		return Wrap.wrapAll(ontology.getDataPropertiesInSignature());
	}

	public Set<OWLIndividual> getReferencedIndividuals() {
		return Wrap.wrapAll(ontology.getIndividualsInSignature());
	}

	public Set<OWLEntity> getReferencedEntities() {
		return Wrap.wrapAll(ontology.getSignature());
	}

	public Set<SWRLRule> getRules() {
		return Wrap.wrapAll(ontology.getAxioms(AxiomType.SWRL_RULE));
	}

	public Set<OWLClassAxiom> getGeneralClassAxioms() {
		return Wrap.wrapAll(ontology.getGeneralClassAxioms());
	}

	/** The annotations on entities: OWL API 5 keeps axiom and ontology annotations out of the axioms. */
	public Set<OWLAnnotationAxiom> getAnnotationAxioms() {
		return Wrap.wrapAll(ontology.getAxioms(AxiomType.ANNOTATION_ASSERTION));
	}

	public Set<OWLEntityAnnotationAxiom> getEntityAnnotationAxioms(OWLEntity entity) {
		return Wrap.wrapAll(ontology.getAnnotationAssertionAxioms(
				((org.semanticweb.owlapi.model.OWLEntity) Wrap.v5(entity)).getIRI()));
	}

	public Set<URI> getAnnotationURIs() {
		Set<URI> uris = new HashSet<URI>();
		ontology.annotationPropertiesInSignature(Imports.EXCLUDED).forEach(p -> uris.add(p.getIRI().toURI()));
		return uris;
	}

	public Set<OWLObjectPropertyChainSubPropertyAxiom> getPropertyChainSubPropertyAxioms() {
		return Wrap.wrapAll(ontology.getAxioms(AxiomType.SUB_PROPERTY_CHAIN_OF));
	}

	public int compareTo(OWLObject o) {
		return ontology.compareTo(Wrap.v5(o));
	}

	public boolean equals(Object o) {
		return o instanceof OWLOntologyImpl && ontology.equals(((OWLOntologyImpl) o).ontology);
	}

	public int hashCode() {
		return ontology.hashCode();
	}

	public String toString() {
		return String.valueOf(getURI());
	}
}
