// Stand-in for the Protégé 4.0 host (no registry serves it): a library of the ontologies whose files lie
// in one folder, read with OWL API 5.
package org.protege.editor.owl.model.library.folder;

import java.io.File;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import org.protege.editor.owl.model.library.OntologyLibrary;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.FileDocumentSource;
import org.semanticweb.owlapi.model.MissingImportHandlingStrategy;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;

public class FolderOntologyLibrary implements OntologyLibrary {
	private final File folder;
	private final Set<URI> ontologyURIs = new HashSet<URI>();

	public FolderOntologyLibrary(File folder) {
		this.folder = folder;
		rebuild();
	}

	/** Reads the ontology URI of every ontology file in the folder; other files are passed over. */
	public void rebuild() {
		ontologyURIs.clear();
		File[] files = folder.listFiles();
		if (files == null)
			return;
		OWLOntologyLoaderConfiguration config = new OWLOntologyLoaderConfiguration()
				.setMissingImportHandlingStrategy(MissingImportHandlingStrategy.SILENT);
		for (File file : files) {
			if (!file.isFile() || !file.getName().matches(".*\\.(owl|rdf|xml|ofn)"))
				continue;
			try {
				OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new FileDocumentSource(file), config)
						.getOntologyID().getOntologyIRI().ifPresent(iri -> ontologyURIs.add(iri.toURI()));
			} catch (OWLOntologyCreationException e) {
				// not an ontology
			}
		}
	}

	public boolean contains(URI ontologyURI) {
		return ontologyURIs.contains(ontologyURI);
	}
}
