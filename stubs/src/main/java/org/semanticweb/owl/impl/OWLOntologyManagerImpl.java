// Stand-in for OWL API 2 (no registry serves it): an OWL API 2 manager over an OWL API 5 one. Saving,
// formats and changes go to the manager that holds the ontology, whichever manager is asked.
package org.semanticweb.owl.impl;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.semanticweb.owl.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owl.model.*;
import org.semanticweb.owlapi.formats.FunctionalSyntaxDocumentFormat;
import org.semanticweb.owlapi.formats.RDFXMLDocumentFormat;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDocumentFormat;
import org.semanticweb.owlapi.model.OWLOntologyAlreadyExistsException;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLOntologyID;
import org.semanticweb.owlapi.model.OWLOntologyStorageException;
import org.semanticweb.owlapi.model.OWLRuntimeException;
import org.semanticweb.owlapi.model.SetOntologyID;

public class OWLOntologyManagerImpl implements OWLOntologyManager {
	private final org.semanticweb.owlapi.model.OWLOntologyManager manager;
	private final List<OWLOntologyChangeListener> listeners = new CopyOnWriteArrayList<OWLOntologyChangeListener>();
	/**
	 * Only axiom additions and removals reach the OWL API 2 listeners, and a batch holding neither
	 * is not passed on, whereas the OWL API 2 manager passed listeners every change it applied,
	 * ontology URI changes included.
	 */
	private final org.semanticweb.owlapi.model.OWLOntologyChangeListener broadcaster = changes -> {
		List<OWLOntologyChange> v2Changes = toV2(changes);
		if (!v2Changes.isEmpty())
			for (OWLOntologyChangeListener listener : listeners)
				listener.ontologiesChanged(v2Changes);
	};

	public OWLOntologyManagerImpl(org.semanticweb.owlapi.model.OWLOntologyManager manager) {
		this.manager = manager;
	}

	public OWLDataFactory getOWLDataFactory() {
		return OWLDataFactoryImpl.INSTANCE;
	}

	public Set<OWLOntology> getOntologies() {
		Set<OWLOntology> ontologies = new LinkedHashSet<OWLOntology>();
		manager.ontologies().forEach(o -> ontologies.add(new OWLOntologyImpl(o)));
		return ontologies;
	}

	public Set<OWLOntology> getImportsClosure(OWLOntology ontology) {
		Set<OWLOntology> ontologies = new LinkedHashSet<OWLOntology>();
		v5(ontology).importsClosure().forEach(o -> ontologies.add(new OWLOntologyImpl(o)));
		return ontologies;
	}

	public OWLOntology loadOntology(URI uri) {
		return loadOntologyFromPhysicalURI(uri);
	}

	/**
	 * A document already loaded by this manager gives the ontology loaded from it; a new document
	 * whose ontology URI the manager holds gives the new ontology, which takes the URI over.
	 */
	public OWLOntology loadOntologyFromPhysicalURI(URI physicalURI) {
		IRI document = IRI.create(physicalURI);
		for (org.semanticweb.owlapi.model.OWLOntology o : manager.getOntologies())
			if (document.equals(manager.getOntologyDocumentIRI(o)))
				return new OWLOntologyImpl(o);
		try {
			return new OWLOntologyImpl(manager.loadOntologyFromOntologyDocument(document));
		} catch (OWLOntologyAlreadyExistsException e) {
			manager.removeOntology(e.getOntologyID());
			return loadOntologyFromPhysicalURI(physicalURI);
		} catch (OWLOntologyCreationException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public OWLOntology createOntology(URI ontologyURI) {
		try {
			return new OWLOntologyImpl(manager.createOntology(IRI.create(ontologyURI)));
		} catch (OWLOntologyCreationException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public OWLOntology createOntology(URI ontologyURI, Set<OWLOntology> ontologies) {
		List<org.semanticweb.owlapi.model.OWLOntology> sources = new ArrayList<org.semanticweb.owlapi.model.OWLOntology>();
		for (OWLOntology o : ontologies)
			sources.add(v5(o));
		try {
			return new OWLOntologyImpl(manager.createOntology(IRI.create(ontologyURI), sources, false));
		} catch (OWLOntologyCreationException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public void removeOntology(URI ontologyURI) {
		org.semanticweb.owlapi.model.OWLOntology o = manager.getOntology(IRI.create(ontologyURI));
		if (o != null)
			manager.removeOntology(o);
	}

	public void applyChange(OWLOntologyChange change) {
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
		changes.add(change);
		applyChanges(changes);
	}

	public void applyChanges(List<? extends OWLOntologyChange> changes) {
		Map<org.semanticweb.owlapi.model.OWLOntologyManager, List<org.semanticweb.owlapi.model.OWLOntologyChange>> byManager =
				new LinkedHashMap<org.semanticweb.owlapi.model.OWLOntologyManager, List<org.semanticweb.owlapi.model.OWLOntologyChange>>();
		for (OWLOntologyChange change : changes) {
			org.semanticweb.owlapi.model.OWLOntology o = v5(change.getOntology());
			byManager.computeIfAbsent(o.getOWLOntologyManager(), m -> new ArrayList<org.semanticweb.owlapi.model.OWLOntologyChange>())
					.add(toV5(change, o));
		}
		// The broadcaster sits only on this wrapper's own manager, so changes sent here for an
		// ontology held by another manager are heard by that manager's listeners and not by these;
		// an OWL API 2 manager told its own listeners of every change it applied.
		for (Map.Entry<org.semanticweb.owlapi.model.OWLOntologyManager, List<org.semanticweb.owlapi.model.OWLOntologyChange>> e : byManager.entrySet())
			e.getKey().applyChanges(e.getValue());
	}

	public void saveOntology(OWLOntology ontology) {
		try {
			v5(ontology).saveOntology();
		} catch (OWLOntologyStorageException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public void saveOntology(OWLOntology ontology, URI physicalURI) {
		try {
			v5(ontology).saveOntology(IRI.create(physicalURI));
		} catch (OWLOntologyStorageException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public void saveOntology(OWLOntology ontology, OWLOntologyFormat format, URI physicalURI) {
		try {
			v5(ontology).saveOntology(toV5(format), IRI.create(physicalURI));
		} catch (OWLOntologyStorageException e) {
			throw new OWLRuntimeException(e);
		}
	}

	public void setOntologyFormat(OWLOntology ontology, OWLOntologyFormat format) {
		org.semanticweb.owlapi.model.OWLOntology o = v5(ontology);
		o.getOWLOntologyManager().setOntologyFormat(o, toV5(format));
	}

	public void setPhysicalURIForOntology(OWLOntology ontology, URI physicalURI) {
		org.semanticweb.owlapi.model.OWLOntology o = v5(ontology);
		o.getOWLOntologyManager().setOntologyDocumentIRI(o, IRI.create(physicalURI));
	}

	/** Listeners hear each change in the order they were added, as OWL API 2 told them. */
	public void addOntologyChangeListener(OWLOntologyChangeListener listener) {
		if (listeners.isEmpty())
			manager.addOntologyChangeListener(broadcaster);
		listeners.add(listener);
	}

	public void removeOntologyChangeListener(OWLOntologyChangeListener listener) {
		if (listeners.remove(listener) && listeners.isEmpty())
			manager.removeOntologyChangeListener(broadcaster);
	}

	private static org.semanticweb.owlapi.model.OWLOntology v5(OWLOntology ontology) {
		return Wrap.v5(ontology);
	}

	private static org.semanticweb.owlapi.model.OWLOntologyChange toV5(OWLOntologyChange change, org.semanticweb.owlapi.model.OWLOntology o) {
		if (change instanceof AddAxiom)
			return new org.semanticweb.owlapi.model.AddAxiom(o, Wrap.v5(((AddAxiom) change).getAxiom()));
		if (change instanceof RemoveAxiom)
			return new org.semanticweb.owlapi.model.RemoveAxiom(o, Wrap.v5(((RemoveAxiom) change).getAxiom()));
		return new SetOntologyID(o, new OWLOntologyID(IRI.create(((SetOntologyURI) change).getNewURI())));
	}

	/** The axiom additions and removals among OWL API 5 changes, as OWL API 2 changes. */
	public static List<OWLOntologyChange> toV2(List<? extends org.semanticweb.owlapi.model.OWLOntologyChange> changes) {
		List<OWLOntologyChange> v2Changes = new ArrayList<OWLOntologyChange>();
		for (org.semanticweb.owlapi.model.OWLOntologyChange c : changes) {
			OWLOntology o = new OWLOntologyImpl(c.getOntology());
			if (c.isAddAxiom())
				v2Changes.add(new AddAxiom(o, Wrap.wrap(c.getAxiom())));
			else if (c.isRemoveAxiom())
				v2Changes.add(new RemoveAxiom(o, Wrap.wrap(c.getAxiom())));
		}
		return v2Changes;
	}

	/**
	 * Every format other than functional syntax is written as RDF/XML, where OWL API 2 wrote each
	 * of its formats, such as OWL/XML or Turtle, in its own syntax.
	 */
	private static OWLDocumentFormat toV5(OWLOntologyFormat format) {
		if (format instanceof OWLFunctionalSyntaxOntologyFormat)
			return new FunctionalSyntaxDocumentFormat();
		return new RDFXMLDocumentFormat();
	}
}
