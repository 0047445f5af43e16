// Stand-in for the Protégé 4.0 host (no registry serves it): a labelled section of a frame, its rows
// holding axioms A about the root R; E is what its editor would edit.
package org.protege.editor.owl.ui.frame;

import java.util.List;

import org.protege.editor.core.ui.list.MListButton;

public interface OWLFrameSection<R, A, E> {
	String getLabel();

	R getRootObject();

	/** Sets the root and refills the rows. */
	void setRootObject(R rootObject);

	List<OWLFrameSectionRow<R, A, E>> getRows();

	/** The buttons shown beside the section's label. */
	List<MListButton> getAdditionalButtons();

	void updateView();

	void dispose();
}
