// Stand-in for OWL API 2 (no registry serves it): the OWL API 2 data factory over OWL API 5's.
package org.semanticweb.owl.impl;

import java.net.URI;
import java.util.Set;

import org.semanticweb.owl.model.*;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;

public class OWLDataFactoryImpl implements OWLDataFactory {
	static final OWLDataFactoryImpl INSTANCE = new OWLDataFactoryImpl();
	private final org.semanticweb.owlapi.model.OWLDataFactory factory = org.semanticweb.owlapi.apibinding.OWLManager.getOWLDataFactory();

	public OWLClass getOWLThing() {
		return Wrap.wrap(factory.getOWLThing());
	}

	public OWLClass getOWLNothing() {
		return Wrap.wrap(factory.getOWLNothing());
	}

	public OWLClass getOWLClass(URI uri) {
		return Wrap.wrap(factory.getOWLClass(IRI.create(uri)));
	}

	public OWLObjectProperty getOWLObjectProperty(URI uri) {
		return Wrap.wrap(factory.getOWLObjectProperty(IRI.create(uri)));
	}

	public OWLSubClassAxiom getOWLSubClassAxiom(OWLDescription subClass, OWLDescription superClass) {
		return Wrap.wrap(factory.getOWLSubClassOfAxiom(Wrap.v5(subClass), Wrap.v5(superClass)));
	}

	public OWLEquivalentClassesAxiom getOWLEquivalentClassesAxiom(OWLDescription description1, OWLDescription description2) {
		return Wrap.wrap(factory.getOWLEquivalentClassesAxiom(Wrap.<OWLClassExpression>v5(description1), Wrap.v5(description2)));
	}

	public OWLDescription getOWLObjectSomeRestriction(OWLObjectPropertyExpression property, OWLDescription filler) {
		return Wrap.wrap(factory.getOWLObjectSomeValuesFrom(Wrap.v5(property), Wrap.v5(filler)));
	}

	public OWLDescription getOWLObjectAllRestriction(OWLObjectPropertyExpression property, OWLDescription filler) {
		return Wrap.wrap(factory.getOWLObjectAllValuesFrom(Wrap.v5(property), Wrap.v5(filler)));
	}

	public OWLDescription getOWLObjectComplementOf(OWLDescription operand) {
		return Wrap.wrap(factory.getOWLObjectComplementOf(Wrap.v5(operand)));
	}

	public OWLDescription getOWLObjectIntersectionOf(Set<? extends OWLDescription> operands) {
		return Wrap.wrap(factory.getOWLObjectIntersectionOf(Wrap.<OWLClassExpression>v5All(operands)));
	}

	public OWLDescription getOWLObjectUnionOf(Set<? extends OWLDescription> operands) {
		return Wrap.wrap(factory.getOWLObjectUnionOf(Wrap.<OWLClassExpression>v5All(operands)));
	}

	public OWLAnnotation getOWLLabelAnnotation(String label) {
		return Wrap.wrap(factory.getOWLAnnotation(factory.getRDFSLabel(), factory.getOWLLiteral(label)));
	}

	public OWLEntityAnnotationAxiom getOWLEntityAnnotationAxiom(OWLEntity entity, OWLAnnotation annotation) {
		// The OWL API 5 annotation assertion names only the entity's IRI, so the entity's kind is
		// not kept: a class and a property sharing that IRI get the same axiom, whereas an OWL API
		// 2 entity annotation axiom holds the entity itself.
		return Wrap.wrap(factory.getOWLAnnotationAssertionAxiom(
				((org.semanticweb.owlapi.model.OWLEntity) Wrap.v5(entity)).getIRI(), Wrap.v5(annotation)));
	}
}
