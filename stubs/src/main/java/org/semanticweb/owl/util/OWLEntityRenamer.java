// Stand-in for OWL API 2 (no registry serves it): renames entities through OWL API 5's renamer.
package org.semanticweb.owl.util;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.impl.OWLOntologyImpl;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;
import org.semanticweb.owlapi.model.IRI;

public class OWLEntityRenamer {
	private final Set<OWLOntology> ontologies;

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
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
		for (org.semanticweb.owlapi.model.OWLOntologyChange c : renamer.changeIRI(IRI.create(uri), IRI.create(newURI))) {
			OWLOntology o = new OWLOntologyImpl(c.getOntology());
			if (c.isAddAxiom())
				changes.add(new AddAxiom(o, Wrap.wrap(c.getAxiom())));
			else if (c.isRemoveAxiom())
				changes.add(new RemoveAxiom(o, Wrap.wrap(c.getAxiom())));
		}
		return changes;
	}
}
