package uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering;

import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrame;
import org.semanticweb.owl.model.OWLAxiom;

/**
 * The axioms the plans differ in, a section of rows the user selects to keep plans with them.
 */
public class PlanFilterFrame extends AbstractOWLFrame<OWLAxiom> {

	private OWLEditorKit owlEditorKit;

	public PlanFilterFrame(OWLEditorKit editorKit) {
		owlEditorKit = editorKit;
	}

	/**
	 * Adds a section with a row per axiom, of the addition plans or of the deletion plans.
	 */
	public void addSection(String name, Set<OWLAxiom> axioms, boolean isInAdditionPlans) {
		addSection(new PlanFilterFramSection(owlEditorKit, name, axioms, isInAdditionPlans, this));
	}
}
