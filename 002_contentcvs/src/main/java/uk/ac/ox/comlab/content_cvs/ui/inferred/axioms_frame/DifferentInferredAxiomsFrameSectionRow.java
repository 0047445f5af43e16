/*
 * Keeps no selection state of its own: whenever it needs one, isSelected asks CVS_KnowledgeManager
 * whether the list chosen by origin holds the axiom. The constructor creates the button only for
 * selectable rows and colours it at once through showSelection. The row itself listens to the
 * button, so a click runs actionPerformed. That method adds or removes the axiom in the same list
 * and then colours the button from the list again.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButton;

/**
 * One inferred axiom. When selectable, its button (green while selected) puts it into or takes it
 * out of the knowledge manager list its origin names: 0 local and 1 repository inferences to add,
 * 2 inferences to remove, 3 local entailments to delete, 4 base entailments to recover.
 */
public class DifferentInferredAxiomsFrameSectionRow extends AbstractOWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom>
		implements ActionListener {

	/**
	 * Chooses only the wording of the button: removing a new entailment or recovering a lost one.
	 */
	private boolean newEntailment;
	private int origin;
	private ConsiderAxiomMListButton selectButton;
	private List<MListButton> additionalButtons = new ArrayList<MListButton>();

	public DifferentInferredAxiomsFrameSectionRow(OWLEditorKit editorKit, OWLFrameSection<OWLOntology, OWLAxiom, OWLAxiom> section,
			OWLOntology ontology, OWLOntology rootObject, OWLAxiom axiom, boolean newEntailment, int origin, boolean selectable) {
		super(editorKit, section, ontology, rootObject, axiom);
		this.newEntailment = newEntailment;
		this.origin = origin;
		// Rows that are not selectable get no button and leave selectButton null, so showSelection
		// may only run inside this branch.
		if (selectable) {
			selectButton = new ConsiderAxiomMListButton(this, "", Color.LIGHT_GRAY, Color.LIGHT_GRAY);
			showSelection();
			additionalButtons.add(selectButton);
		}
	}

	/**
	 * Origin 2, and any value outside 0 to 4, falls to the default case, the list of inferences to
	 * remove. actionPerformed must keep the same mapping, or a click would change one list and
	 * read another.
	 */
	private boolean isSelected() {
		List<OWLAxiom> selection;
		switch (origin) {
			case 0: selection = CVS_KnowledgeManager.getLocalInferences2add(); break;
			case 1: selection = CVS_KnowledgeManager.getRepositoryInferences2add(); break;
			case 3: selection = CVS_KnowledgeManager.getLocal2baseEntailments2delete(); break;
			case 4: selection = CVS_KnowledgeManager.getBase2localEntailments2recover(); break;
			default: selection = CVS_KnowledgeManager.getInferences2Remove();
		}
		return selection.contains(getAxiom());
	}

	/** The click: selects the axiom if the knowledge manager does not have it selected, else deselects it. */
	public void actionPerformed(ActionEvent e) {
		OWLAxiom axiom = getAxiom();
		// The toggle is decided from the knowledge manager, not from the button colour, so a click
		// always flips what the list holds: an axiom already in the list is taken out.
		boolean select = !isSelected();
		switch (origin) {
			case 0: if (select) CVS_KnowledgeManager.addLocalInference2add(axiom); else CVS_KnowledgeManager.deleteLocalInference2add(axiom); break;
			case 1: if (select) CVS_KnowledgeManager.addRepositoryInference2add(axiom); else CVS_KnowledgeManager.deleteRepositoryInference2add(axiom); break;
			case 3: if (select) CVS_KnowledgeManager.addLocal2baseEntailment2delete(axiom); else CVS_KnowledgeManager.deleteLocal2baseEntailment2delete(axiom); break;
			case 4: if (select) CVS_KnowledgeManager.addBase2localEntailment2recover(axiom); else CVS_KnowledgeManager.deleteBase2localEntailment2recover(axiom); break;
			default: if (select) CVS_KnowledgeManager.addInference2Remove(axiom); else CVS_KnowledgeManager.deleteInference2Remove(axiom);
		}
		// Reads the list again after the change, so the colour shows what the knowledge manager
		// now holds.
		showSelection();
	}

	private void showSelection() {
		// Green while the list holds the axiom, light grey otherwise; the same colour is passed
		// for both button colours.
		Color color = isSelected() ? new Color(40,140,40) : Color.LIGHT_GRAY;
		selectButton.setNewButtonColors(color, color);
		selectButton.setName(isSelected() ? (newEntailment ? "Selected to be Removed. Deselect to Keep it" : "Selected to be Recovered. Deselect to Leave it")
				: (newEntailment ? "Select to Remove Entailment" : "Select to Recover Entailment"));
	}

	@Override
	public List<MListButton> getAdditionalButtons() {
		return additionalButtons;
	}
}
