// Stand-in for the Protégé 4.0 host (no registry serves it): the base of frame sections. reset() empties
// the rows and has the subclass refill them from the active ontology, then tells the frame.
package org.protege.editor.owl.ui.frame;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLOntology;

public abstract class AbstractOWLFrameSection<R, A, E> implements OWLFrameSection<R, A, E> {
	private final OWLEditorKit editorKit;
	private final String label;
	private final OWLFrame<? extends R> frame;
	private final List<OWLFrameSectionRow<R, A, E>> rows = new CopyOnWriteArrayList<OWLFrameSectionRow<R, A, E>>();
	private R rootObject;

	protected AbstractOWLFrameSection(OWLEditorKit editorKit, String label, OWLFrame<? extends R> frame) {
		this.editorKit = editorKit;
		this.label = label;
		this.frame = frame;
	}

	/** Forgets what the section kept of the previous root; reset() calls it before refill. */
	protected abstract void clear();

	/** Adds the rows for the root found in the ontology. */
	protected abstract void refill(OWLOntology ontology);

	public abstract boolean canAdd();

	protected abstract A createAxiom(E object);

	public abstract OWLFrameSectionRowObjectEditor<E> getObjectEditor();

	/** The order of the rows, or null to keep the order they were added in. */
	public abstract Comparator<OWLFrameSectionRow<R, A, E>> getRowComparator();

	public OWLEditorKit getOWLEditorKit() {
		return editorKit;
	}

	public String getLabel() {
		return label;
	}

	public R getRootObject() {
		return rootObject;
	}

	public void setRootObject(R rootObject) {
		this.rootObject = rootObject;
		reset();
	}

	public List<OWLFrameSectionRow<R, A, E>> getRows() {
		return rows;
	}

	protected void addRow(OWLFrameSectionRow<R, A, E> row) {
		rows.add(row);
	}

	public List<MListButton> getAdditionalButtons() {
		return new ArrayList<MListButton>();
	}

	protected void reset() {
		rows.clear();
		clear();
		refill(editorKit.getModelManager().getActiveOntology());
		if (getRowComparator() != null)
			rows.sort(getRowComparator());
		frame.fireContentChanged();
	}

	public void updateView() {
		reset();
	}

	public void dispose() {
		rows.clear();
	}
}
