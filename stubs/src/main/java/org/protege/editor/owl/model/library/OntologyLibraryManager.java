// Stand-in for the Protégé 4.0 host (no registry serves it): the ontology libraries of an editor.
package org.protege.editor.owl.model.library;

import java.util.ArrayList;
import java.util.List;

public class OntologyLibraryManager {
	private final List<OntologyLibrary> libraries = new ArrayList<OntologyLibrary>();

	public List<OntologyLibrary> getLibraries() {
		return libraries;
	}

	public void addLibrary(OntologyLibrary library) {
		libraries.add(library);
	}
}
