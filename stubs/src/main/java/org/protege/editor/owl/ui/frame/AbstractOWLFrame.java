// Stand-in for the Protégé 4.0 host (no registry serves it): the base of frames, holding the sections,
// the root object and the listeners.
package org.protege.editor.owl.ui.frame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractOWLFrame<R> implements OWLFrame<R> {
	// a list may show the frame while a worker thread adds sections
	private final List<OWLFrameSection<R, ?, ?>> sections = new CopyOnWriteArrayList<OWLFrameSection<R, ?, ?>>();
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private R rootObject;

	public R getRootObject() {
		return rootObject;
	}

	public void setRootObject(R rootObject) {
		this.rootObject = rootObject;
		for (OWLFrameSection<R, ?, ?> section : sections)
			section.setRootObject(rootObject);
	}

	/** Adds the section and fills it for the current root. */
	protected void addSection(OWLFrameSection<R, ?, ?> section) {
		sections.add(section);
		section.setRootObject(rootObject);
	}

	protected void clearSections() {
		for (OWLFrameSection<R, ?, ?> section : sections)
			section.dispose();
		sections.clear();
		fireContentChanged();
	}

	public List<OWLFrameSection<R, ?, ?>> getFrameSections() {
		return sections;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireContentChanged() {
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
			listener.stateChanged(new ChangeEvent(this));
	}

	public void dispose() {
		for (OWLFrameSection<R, ?, ?> section : sections)
			section.dispose();
		sections.clear();
		listeners.clear();
	}
}
