// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Set;

public interface OWLDataFactory {
	OWLClass getOWLThing();

	OWLClass getOWLNothing();

	OWLClass getOWLClass(URI uri);

	OWLObjectProperty getOWLObjectProperty(URI uri);

	OWLSubClassAxiom getOWLSubClassAxiom(OWLDescription subClass, OWLDescription superClass);

	OWLEquivalentClassesAxiom getOWLEquivalentClassesAxiom(OWLDescription description1, OWLDescription description2);

	OWLDescription getOWLObjectSomeRestriction(OWLObjectPropertyExpression property, OWLDescription filler);

	OWLDescription getOWLObjectAllRestriction(OWLObjectPropertyExpression property, OWLDescription filler);

	OWLDescription getOWLObjectComplementOf(OWLDescription operand);

	OWLDescription getOWLObjectIntersectionOf(Set<? extends OWLDescription> operands);

	OWLDescription getOWLObjectUnionOf(Set<? extends OWLDescription> operands);

	OWLAnnotation getOWLLabelAnnotation(String label);

	OWLEntityAnnotationAxiom getOWLEntityAnnotationAxiom(OWLEntity entity, OWLAnnotation annotation);
}
