// Stand-in for the Protégé 4.0 host (no registry serves it): the base of frame section rows; a row shows
// its axiom as OWL API 2 renders it.
package org.protege.editor.owl.ui.frame;

import java.util.ArrayList;
import java.util.List;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLOntology;

public abstract class AbstractOWLFrameSectionRow<R, A, E> implements OWLFrameSectionRow<R, A, E> {
	private final OWLEditorKit editorKit;
	private final OWLFrameSection<R, A, E> section;
	private final OWLOntology ontology;
	private final R root;
	private final A axiom;

	protected AbstractOWLFrameSectionRow(OWLEditorKit editorKit, OWLFrameSection<R, A, E> section, OWLOntology ontology,
			R root, A axiom) {
		this.editorKit = editorKit;
		this.section = section;
		this.ontology = ontology;
		this.root = root;
		this.axiom = axiom;
	}

	protected OWLEditorKit getOWLEditorKit() {
		return editorKit;
	}

	public OWLFrameSection<R, A, E> getFrameSection() {
		return section;
	}

	public OWLOntology getOntology() {
		return ontology;
	}

	public R getRoot() {
		return root;
	}

	public A getAxiom() {
		return axiom;
	}

	public List<MListButton> getAdditionalButtons() {
		return new ArrayList<MListButton>();
	}

	/** This host's frame list neither edits nor deletes rows; a row says whether it could be. */
	public boolean isEditable() {
		return false;
	}

	public boolean isDeleteable() {
		return false;
	}

	public String toString() {
		return String.valueOf(axiom);
	}
}
