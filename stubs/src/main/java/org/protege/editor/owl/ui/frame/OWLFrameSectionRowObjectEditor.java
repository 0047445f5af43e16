// Stand-in for the Protégé 4.0 host (no registry serves it): the editor of a section's new rows. This
// host adds no rows through an editor, so it asks nothing of one.
package org.protege.editor.owl.ui.frame;

public interface OWLFrameSectionRowObjectEditor<E> {
}
