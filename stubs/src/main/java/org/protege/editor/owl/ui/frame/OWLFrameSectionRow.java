// Stand-in for the Protégé 4.0 host (no registry serves it): a row of a frame section, showing one axiom.
package org.protege.editor.owl.ui.frame;

import java.util.List;

import org.protege.editor.core.ui.list.MListButton;
import org.semanticweb.owl.model.OWLOntology;

public interface OWLFrameSectionRow<R, A, E> {
	A getAxiom();

	R getRoot();

	/** The ontology the axiom was found in. */
	OWLOntology getOntology();

	OWLFrameSection<R, A, E> getFrameSection();

	/** The buttons shown beside the row. */
	List<MListButton> getAdditionalButtons();

	boolean isEditable();

	boolean isDeleteable();
}
