// Stand-in for the Protégé 4.0 host (no registry serves it): the ontologies of one editor window, the
// active one among them, and who listens to their changes.
package org.protege.editor.owl.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.model.event.EventType;
import org.protege.editor.owl.model.event.OWLModelManagerChangeEvent;
import org.protege.editor.owl.model.event.OWLModelManagerListener;
import org.protege.editor.owl.model.library.OntologyLibraryManager;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyChangeListener;
import org.semanticweb.owl.model.OWLOntologyManager;

public class OWLModelManager {
	private final OWLOntologyManager manager;
	private final OntologyLibraryManager libraryManager = new OntologyLibraryManager();
	private final List<OWLModelManagerListener> listeners = new ArrayList<OWLModelManagerListener>();
	private final Set<OWLOntology> dirty = new LinkedHashSet<OWLOntology>();
	private OWLOntology activeOntology;

	public OWLModelManager(OWLOntologyManager manager) {
		this.manager = manager;
	}

	public OWLOntologyManager getOWLOntologyManager() {
		return manager;
	}

	public OWLDataFactory getOWLDataFactory() {
		return manager.getOWLDataFactory();
	}

	public OWLOntology getActiveOntology() {
		return activeOntology;
	}

	public void setActiveOntology(OWLOntology ontology) {
		activeOntology = ontology;
		for (OWLModelManagerListener listener : new ArrayList<OWLModelManagerListener>(listeners))
			listener.handleChange(new OWLModelManagerChangeEvent(this, EventType.ACTIVE_ONTOLOGY_CHANGED));
	}

	public OntologyLibraryManager getOntologyLibraryManager() {
		return libraryManager;
	}

	public void applyChanges(List<? extends OWLOntologyChange> changes) {
		manager.applyChanges(changes);
	}

	/** Marks an ontology as changed, so the next save writes it too. */
	public void setDirty(OWLOntology ontology) {
		dirty.add(ontology);
	}

	/** Saves the active ontology and those marked dirty, each to its document in its format. */
	public void save() {
		dirty.add(activeOntology);
		for (OWLOntology ontology : dirty)
			manager.saveOntology(ontology);
		dirty.clear();
	}

	public void addListener(OWLModelManagerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(OWLModelManagerListener listener) {
		listeners.remove(listener);
	}

	public void addOntologyChangeListener(OWLOntologyChangeListener listener) {
		manager.addOntologyChangeListener(listener);
	}

	public void removeOntologyChangeListener(OWLOntologyChangeListener listener) {
		manager.removeOntologyChangeListener(listener);
	}
}
