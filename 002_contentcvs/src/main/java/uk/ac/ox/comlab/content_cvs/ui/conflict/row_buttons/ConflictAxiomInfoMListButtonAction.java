/*
 * Handles a click on a row's info button. It builds a message from the row's side (repository or
 * local) and its change type, then shows that message in a dialog over the editor workspace.
 * setButtonAndRow must be called before the first click, because loadAction reads axiomRow.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsFrameSectionRow;

public class ConflictAxiomInfoMListButtonAction implements ActionListener{

    private OWLEditorKit owlEditorKit;
    private ConsiderAxiomMListButton considerMListButton;
    private ConflictAxiomsFrameSectionRow axiomRow;

    public ConflictAxiomInfoMListButtonAction(OWLEditorKit editorKit, boolean considered) {
        owlEditorKit = editorKit;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        loadAction();
    }


    /**
     * Binds this listener to the row it describes. Without this call, axiomRow is null when the
     * button is clicked.
     */
    public void setButtonAndRow(ConflictAxiomsFrameSectionRow row) {
        axiomRow = row;
    }

    private void loadAction() {
        String text = new String("");

        // The first line of the message states which side of the structural difference the axiom
        // comes from.
        if ( axiomRow.isRepositoryAxiom() ) {
            text = text + "Repository Axiom in Structural Difference.\n";
        }
        else {
            text = text + "Local Axiom in Structural Difference.\n";
        }

        // change type 1: added, 0: deleted, 2: modified
        if (axiomRow.getChangeType() == 1) {
            if ( axiomRow.isRepositoryAxiom() ) {
                text = text + "Axiom was added in repository ontology.";
            }
            else {
                text = text + "Axiom was added in local ontology.";
            }
        }
        else if (axiomRow.getChangeType() == 0) {
            // For a deleted change, the side is reported reversed: a repository row is described
            // as deleted locally, and a local row as deleted in the repository.
            if ( axiomRow.isRepositoryAxiom() ) {
                text = text + "Axiom was deleted in local ontology.";
            }
            else {
                text = text + "Axiom was deleted in repository ontology.";
            }
        }
        else if (axiomRow.getChangeType() == 2) {
            // Modified changes get the same text on both sides. A change type other than 0, 1 or 2
            // leaves only the first line of the message.
            text = text + "Axiom was modified.";
        }

        // The dialog is parented to the workspace, so it appears over the editor window.
        JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), text, "Axiom information", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

}
