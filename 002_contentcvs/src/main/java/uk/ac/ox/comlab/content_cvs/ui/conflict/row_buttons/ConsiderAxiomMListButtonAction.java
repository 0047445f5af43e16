/*
 * Toggles one conflict row into or out of the merge. The axiomConsidered flag starts from the
 * constructor argument. A bulk action can overwrite it through setConsidered, and
 * isAlreadyConsidered reads it. Each click flips the flag, recolours and renames the row's
 * consider button, and adds or removes this row's change in CVS_KnowledgeManager's repository or
 * local selection. setButtonAndRow must be called before the first click.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsFrameSectionRow;

public class ConsiderAxiomMListButtonAction implements ActionListener{

    private boolean axiomConsidered;
    private OWLEditorKit owlEditorKit;
    private String URIValue;
    private ConsiderAxiomMListButton considerMListButton;
    private ConflictAxiomsFrameSectionRow axiomRow;

    public ConsiderAxiomMListButtonAction(OWLEditorKit editorKit, boolean considered) {
        owlEditorKit = editorKit;
        axiomConsidered = considered;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        considerAction();
    }


    /**
     * Caches the row's consider button, so the row must already hold its button when this is
     * called.
     */
    public void setButtonAndRow(ConflictAxiomsFrameSectionRow row) {
        considerMListButton = row.getConsiderButton();
        axiomRow = row;
    }

    // change type 1: added axiom, 0: deleted axiom
    public void considerAction() {
        // When the axiom is currently considered, this click discards it. Otherwise it adds the
        // axiom to the merge.
        if (axiomConsidered) {
            considerMListButton.setNewButtonColors(Color.LIGHT_GRAY, Color.LIGHT_GRAY);
            considerMListButton.setName("Select to Consider Axiom in Merging");
            axiomConsidered = false;
            // The row's side chooses between the repository and local selection. The change type
            // (1 added, 0 deleted) is copied into the new OWLAxiomSVNChange. Any other type leaves
            // the knowledge manager unchanged.
            if ( axiomRow.isRepositoryAxiom() ) {
                if ( axiomRow.getChangeType() == 1 ) {
                    CVS_KnowledgeManager.deleteSelectedRepositoryAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 1));
                }
                else if (  axiomRow.getChangeType() == 0 ) {
                    CVS_KnowledgeManager.deleteSelectedRepositoryAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 0));
                }
            }
            else {
                if ( axiomRow.getChangeType() == 1 ) {
                    CVS_KnowledgeManager.deleteSelectedLocalAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 1));
                }
                else if (  axiomRow.getChangeType() == 0 ) {
                    CVS_KnowledgeManager.deleteSelectedLocalAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 0));
                }
            }
        }
        else {
            // Green on both roll-over and background shows the axiom is in the merge. Grey shows
            // it is not.
            considerMListButton.setNewButtonColors(getGreenColor(), getGreenColor());
            considerMListButton.setName("Axiom is now in Merging. Deselect to Discard Axiom");
            axiomConsidered = true;
            if ( axiomRow.isRepositoryAxiom() ) {
                if ( axiomRow.getChangeType() == 1 ) {
                    CVS_KnowledgeManager.addSelectedRepositoryAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 1));
                }
                else if (  axiomRow.getChangeType() == 0 ) {
                    CVS_KnowledgeManager.addSelectedRepositoryAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 0));
                }
            }
            else {
                if ( axiomRow.getChangeType() == 1 ) {
                    CVS_KnowledgeManager.addSelectedLocalAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 1));
                }
                else if (  axiomRow.getChangeType() == 0 ) {
                    CVS_KnowledgeManager.addSelectedLocalAxiom( new OWLAxiomSVNChange(axiomRow.getAxiom(), 0));
                }
            }
        }
        // Prints both current selections to standard output after every toggle.
        System.out.println("Local: " + CVS_KnowledgeManager.getSelectedLocalAxioms());
        System.out.println("Repo:" + CVS_KnowledgeManager.getSelectedRepositoryAxioms());
    }

    private Color getGreenColor() {
        return new Color(40,140,40);
    }

    /**
     * Called by the consider-all action so this row's next single click starts from the state that
     * bulk action set.
     */
    public void setConsidered( boolean consider ) {
        axiomConsidered = consider;
    }

    public boolean isAlreadyConsidered() {
        return axiomConsidered;
    }


}
