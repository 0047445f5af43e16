// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.inference;

import java.util.Set;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLOntology;

public interface OWLReasoner {
	/** Reasons over these ontologies together. */
	void loadOntologies(Set<OWLOntology> ontologies);

	void classify();

	boolean isSubClassOf(OWLDescription subClass, OWLDescription superClass);

	boolean isEquivalentClass(OWLDescription description1, OWLDescription description2);

	boolean isSatisfiable(OWLDescription description);

	/** The named superclasses, direct or not, each set a group of equivalent classes. */
	Set<Set<OWLClass>> getAncestorClasses(OWLDescription description);

	Set<OWLClass> getEquivalentClasses(OWLDescription description);

	void dispose();
}
