// Stand-in for OWL API 2 (no registry serves it): only the members this project calls, handing the
// work on to OWL API 5 through org.semanticweb.owl.impl.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.List;
import java.util.Set;

public interface OWLOntologyManager {
	OWLDataFactory getOWLDataFactory();

	Set<OWLOntology> getOntologies();

	Set<OWLOntology> getImportsClosure(OWLOntology ontology);

	OWLOntology loadOntology(URI uri);

	OWLOntology loadOntologyFromPhysicalURI(URI physicalURI);

	OWLOntology createOntology(URI ontologyURI);

	/** A new ontology holding the axioms of the given ones. */
	OWLOntology createOntology(URI ontologyURI, Set<OWLOntology> ontologies);

	void removeOntology(URI ontologyURI);

	void applyChange(OWLOntologyChange change);

	void applyChanges(List<? extends OWLOntologyChange> changes);

	void saveOntology(OWLOntology ontology);

	void saveOntology(OWLOntology ontology, URI physicalURI);

	void saveOntology(OWLOntology ontology, OWLOntologyFormat format, URI physicalURI);

	void setOntologyFormat(OWLOntology ontology, OWLOntologyFormat format);

	void setPhysicalURIForOntology(OWLOntology ontology, URI physicalURI);

	void addOntologyChangeListener(OWLOntologyChangeListener listener);

	void removeOntologyChangeListener(OWLOntologyChangeListener listener);
}
