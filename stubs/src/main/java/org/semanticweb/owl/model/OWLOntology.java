// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Set;

public interface OWLOntology extends OWLNamedObject {
	Set<OWLAxiom> getAxioms();

	Set<OWLClassAxiom> getAxioms(OWLClass cls);

	Set<OWLObjectPropertyAxiom> getAxioms(OWLObjectProperty property);

	Set<OWLDataPropertyAxiom> getAxioms(OWLDataProperty property);

	Set<OWLIndividualAxiom> getAxioms(OWLIndividual individual);

	boolean containsAxiom(OWLAxiom axiom);

	Set<OWLClass> getReferencedClasses();

	Set<OWLObjectProperty> getReferencedObjectProperties();

	Set<OWLDataProperty> getReferencedDataProperties();

	Set<OWLIndividual> getReferencedIndividuals();

	Set<OWLEntity> getReferencedEntities();

	Set<SWRLRule> getRules();

	Set<OWLClassAxiom> getGeneralClassAxioms();

	Set<OWLAnnotationAxiom> getAnnotationAxioms();

	Set<OWLEntityAnnotationAxiom> getEntityAnnotationAxioms(OWLEntity entity);

	Set<URI> getAnnotationURIs();

	Set<OWLObjectPropertyChainSubPropertyAxiom> getPropertyChainSubPropertyAxioms();
}
