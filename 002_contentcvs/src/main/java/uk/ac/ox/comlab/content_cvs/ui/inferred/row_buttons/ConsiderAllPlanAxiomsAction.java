package uk.ac.ox.comlab.content_cvs.ui.inferred.row_buttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering.PlanFilterFramSectionRow;

/**
 * Considers every axiom of a section of the addition plans, or none: each click switches all its
 * rows at once.
 */
public class ConsiderAllPlanAxiomsAction implements ActionListener {

	private OWLEditorKit owlEditorKit;
	private boolean axiomsConsidered;
	private List<OWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom>> section_rows;

	public ConsiderAllPlanAxiomsAction(OWLEditorKit editorKit, boolean considered) {
		owlEditorKit = editorKit;
		axiomsConsidered = considered;
	}

	public void setRows(List<OWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom>> rows) {
		section_rows = rows;
	}

	// the frame list repaints itself after a click on one of its buttons
	public void actionPerformed(ActionEvent e) {
		axiomsConsidered = !axiomsConsidered;
		for (OWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom> row : section_rows)
			((PlanFilterFramSectionRow) row).considerAxiom(axiomsConsidered);
	}
}
