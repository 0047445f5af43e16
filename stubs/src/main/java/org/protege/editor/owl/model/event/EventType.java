// Stand-in for the Protégé 4.0 host (no registry serves it): the kinds of model manager events.
package org.protege.editor.owl.model.event;

public enum EventType {
	ACTIVE_ONTOLOGY_CHANGED
}
