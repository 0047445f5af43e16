package uk.ac.ox.comlab.content_cvs.ui.inferred.row_buttons;

import org.protege.editor.owl.OWLEditorKit;

/**
 * Considers every axiom of a section of the deletion plans, or none; its rows know they belong
 * to the deletion plans.
 */
public class DeleteAllPlanAxiomAction extends ConsiderAllPlanAxiomsAction {

	public DeleteAllPlanAxiomAction(OWLEditorKit editorKit, boolean considered) {
		super(editorKit, considered);
	}
}
