// Stand-in for the Protégé 4.0 host (no registry serves it): what a model manager tells its listeners.
package org.protege.editor.owl.model.event;

import org.protege.editor.owl.model.OWLModelManager;

public class OWLModelManagerChangeEvent {
	private final OWLModelManager source;
	private final EventType type;

	public OWLModelManagerChangeEvent(OWLModelManager source, EventType type) {
		this.source = source;
		this.type = type;
	}

	public OWLModelManager getSource() {
		return source;
	}

	public EventType getType() {
		return type;
	}

	public boolean isType(EventType type) {
		return this.type == type;
	}
}
