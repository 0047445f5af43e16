// Stand-in for the Protégé 4.0 host (no registry serves it): a listener to a model manager.
package org.protege.editor.owl.model.event;

public interface OWLModelManagerListener {
	void handleChange(OWLModelManagerChangeEvent event);
}
