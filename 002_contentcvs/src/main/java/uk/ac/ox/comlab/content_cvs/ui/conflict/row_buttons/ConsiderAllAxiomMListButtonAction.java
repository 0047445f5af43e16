/*
 * Toggles every row of a conflict section into or out of the merge at once. Each click flips a
 * single flag shared by the whole list. For every row it then recolours and renames the row's
 * consider button and sets that row's own toggle flag to match. It also adds or removes, in
 * CVS_KnowledgeManager's repository or local selection, a change built from the axiom and its
 * change type. Finally it refreshes the workspace. setRows must be called before the first click.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsFrameSectionRow;

public class ConsiderAllAxiomMListButtonAction implements ActionListener{

    /**
     * This flag describes the state of the whole list, not of any one row. A row toggled on its
     * own in between does not change it.
     */
    private boolean axiomsConsidered;
    private OWLEditorKit owlEditorKit;
    private String URIValue;
    private List<OWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom>> section_rows;

    public ConsiderAllAxiomMListButtonAction(OWLEditorKit editorKit, boolean considered) {
        owlEditorKit = editorKit;
        axiomsConsidered = considered;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        considerAction();
    }


    /**
     * The list is kept by reference, not copied. Every element must be a
     * ConflictAxiomsFrameSectionRow, or the cast in considerAction throws.
     */
    public void setRows(List<OWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom>> rows) {
        section_rows = rows;
    }

    // change type 1: added axiom, 0: deleted axiom
    private void considerAction() {
        ConflictAxiomsFrameSectionRow row;
        // When everything is currently considered, this click discards every row. Otherwise it
        // selects every row.
        if (axiomsConsidered) {
            axiomsConsidered = false;
            for (OWLFrameSectionRow sect_row : section_rows) {
                row = (ConflictAxiomsFrameSectionRow)sect_row;
                // Grey for both roll-over and background marks a row as not in the merge.
                row.getConsiderButton().setNewButtonColors(Color.LIGHT_GRAY, Color.LIGHT_GRAY);
                row.getConsiderButton().setName("Select to Consider Axiom in Merging");
                // Resetting the row's own flag makes the next single click on that row select it
                // again, rather than deselect it.
                row.getConsiderButtonAction().setConsidered(false);
                // Only change types 1 (added) and 0 (deleted) touch the knowledge manager. Rows of
                // any other type only get their button updated.
                if (row.isRepositoryAxiom() ) {
                    if ( row.getChangeType() == 1 ) {
                        CVS_KnowledgeManager.deleteSelectedRepositoryAxiom( new OWLAxiomSVNChange(row.getAxiom(), 1));
                    }
                    else if (  row.getChangeType() == 0 ) {
                        CVS_KnowledgeManager.deleteSelectedRepositoryAxiom( new OWLAxiomSVNChange(row.getAxiom(), 0));
                    }
                }
                else {
                    if ( row.getChangeType() == 1 ) {
                        CVS_KnowledgeManager.deleteSelectedLocalAxiom( new OWLAxiomSVNChange(row.getAxiom(), 1));
                    }
                    else if (  row.getChangeType() == 0 ) {
                        CVS_KnowledgeManager.deleteSelectedLocalAxiom( new OWLAxiomSVNChange(row.getAxiom(), 0));
                    }
                }
            }
        }
        else {
            axiomsConsidered = true;
            for (OWLFrameSectionRow sect_row : section_rows) {
                row = (ConflictAxiomsFrameSectionRow)sect_row;
                // The same green is used by the per-row toggle, so both paths leave the button
                // looking the same.
                row.getConsiderButton().setNewButtonColors(getGreenColor(), getGreenColor());
                row.getConsiderButton().setName("Axiom is now in Merging. Deselect to Discard Axiom");
                // Keeps the per-row listener in step with this bulk action, so a following single
                // click on the row discards it.
                row.getConsiderButtonAction().setConsidered(true);
                if (row.isRepositoryAxiom() ) {
                    if ( row.getChangeType() == 1 ) {
                        CVS_KnowledgeManager.addSelectedRepositoryAxiom( new OWLAxiomSVNChange(row.getAxiom(), 1));
                    }
                    else if (  row.getChangeType() == 0 ) {
                        CVS_KnowledgeManager.addSelectedRepositoryAxiom( new OWLAxiomSVNChange(row.getAxiom(), 0));
                    }
                }
                else {
                    if ( row.getChangeType() == 1 ) {
                        CVS_KnowledgeManager.addSelectedLocalAxiom( new OWLAxiomSVNChange(row.getAxiom(), 1));
                    }
                    else if (  row.getChangeType() == 0 ) {
                        CVS_KnowledgeManager.addSelectedLocalAxiom( new OWLAxiomSVNChange(row.getAxiom(), 0));
                    }
                }
            }
        }
        // Repaints the workspace so every row shows its new colours and name.
        owlEditorKit.getWorkspace().updateUI();
    }

    private Color getGreenColor() {
        return new Color(40,140,40);
    }

}
