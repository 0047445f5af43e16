// Stand-in for the Protégé 4.0 host (no registry serves it): a frame, the sections shown for one root
// object; its listeners hear when a section's rows change.
package org.protege.editor.owl.ui.frame;

import java.util.List;

import javax.swing.event.ChangeListener;

public interface OWLFrame<R> {
	R getRootObject();

	/** Sets the root of every section, which refills them. */
	void setRootObject(R rootObject);

	List<OWLFrameSection<R, ?, ?>> getFrameSections();

	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);

	/** Tells the listeners that the sections or their rows changed. */
	void fireContentChanged();

	void dispose();
}
