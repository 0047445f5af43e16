package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import org.protege.editor.owl.ui.frame.AbstractOWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.semanticweb.owl.model.OWLOntology;

/**
 * The difference groups of one side, the active ontology as root.
 */
public class ConflictAxiomsFrame extends AbstractOWLFrame<OWLOntology> {

	@Override
	public void addSection(OWLFrameSection<OWLOntology, ?, ?> section) {
		super.addSection(section);
	}

	@Override
	public void clearSections() {
		super.clearSections();
	}
}
