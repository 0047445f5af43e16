// Stand-in for OWL API 2 (no registry serves it): renames entities through OWL API 5's renamer.
package org.semanticweb.owl.util;

import java.net.URI;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.impl.OWLOntologyManagerImpl;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.IRI;

public class OWLEntityRenamer {
	private final Set<OWLOntology> ontologies;

	/**
	 * This stub ignores the manager, unlike OWL API 2, which keeps it; changeURI takes OWL API 5's
	 * manager from the first ontology instead.
	 */
	public OWLEntityRenamer(OWLOntologyManager manager, Set<OWLOntology> ontologies) {
		this.ontologies = ontologies;
	}

	public List<OWLOntologyChange> changeURI(OWLEntity entity, URI newURI) {
		return changeURI(entity.getURI(), newURI);
	}

	public List<OWLOntologyChange> changeURI(URI uri, URI newURI) {
		Set<org.semanticweb.owlapi.model.OWLOntology> v5Ontologies = Wrap.v5All(ontologies);
		org.semanticweb.owlapi.util.OWLEntityRenamer renamer = new org.semanticweb.owlapi.util.OWLEntityRenamer(
				v5Ontologies.iterator().next().getOWLOntologyManager(), v5Ontologies);
		return OWLOntologyManagerImpl.toV2(renamer.changeIRI(IRI.create(uri), IRI.create(newURI)));
	}
}
