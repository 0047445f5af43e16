// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.apibinding;

import org.semanticweb.owl.impl.OWLOntologyManagerImpl;
import org.semanticweb.owl.model.OWLOntologyManager;

public class OWLManager {

	public static OWLOntologyManager createOWLOntologyManager() {
		return new OWLOntologyManagerImpl(org.semanticweb.owlapi.apibinding.OWLManager.createOWLOntologyManager());
	}
}
