// Stand-in for the Protégé 4.0 host (no registry serves it): a place that knows ontologies by their URI.
package org.protege.editor.owl.model.library;

import java.net.URI;

public interface OntologyLibrary {
	/** Looks again at what the library holds. */
	void rebuild();

	boolean contains(URI ontologyURI);
}
