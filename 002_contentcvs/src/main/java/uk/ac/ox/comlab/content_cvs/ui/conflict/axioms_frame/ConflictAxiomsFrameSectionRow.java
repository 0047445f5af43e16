package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConflictAxiomInfoMListButton;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConflictAxiomInfoMListButtonAction;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButton;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButtonAction;

/**
 * One changed axiom of a difference group, with a button that considers it for merging (green
 * while it is in the knowledge manager's selection) and one telling its side and change type.
 */
public class ConflictAxiomsFrameSectionRow extends AbstractOWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom> {

	private OWLAxiomSVNChange axiomChange;
	private boolean isRepositoryAxiom;

	private ConsiderAxiomMListButtonAction considerButtonAction;
	private ConsiderAxiomMListButton considerButton;
	private List<MListButton> additionalButtons = new ArrayList<MListButton>();

	public ConflictAxiomsFrameSectionRow(OWLEditorKit editorKit, OWLFrameSection<OWLOntology, OWLAxiom, OWLAxiom> section,
			OWLOntology ontology, OWLOntology rootObject, OWLAxiomSVNChange axiomChange, boolean isRepositoryAxiom) {
		super(editorKit, section, ontology, rootObject, axiomChange.getAxiom());
		this.axiomChange = axiomChange;
		this.isRepositoryAxiom = isRepositoryAxiom;
		boolean considered = isRepositoryAxiom ? CVS_KnowledgeManager.isAxiomInSelectedRepository(axiomChange.getAxiom())
				: CVS_KnowledgeManager.isAxiomInSelectedLocal(axiomChange.getAxiom());
		Color color = considered ? new Color(40,140,40) : Color.LIGHT_GRAY;
		considerButtonAction = new ConsiderAxiomMListButtonAction(editorKit, considered);
		considerButton = new ConsiderAxiomMListButton(considerButtonAction, considered ? "Axiom is now in Merging. Deselect to Discard Axiom"
				: "Select to Consider Axiom in Merging", color, color);
		// the action reads the button from the row, so the button has to exist first
		considerButtonAction.setButtonAndRow(this);
		ConflictAxiomInfoMListButtonAction infoButtonAction = new ConflictAxiomInfoMListButtonAction(editorKit, considered);
		infoButtonAction.setButtonAndRow(this);
		additionalButtons.add(considerButton);
		additionalButtons.add(new ConflictAxiomInfoMListButton(infoButtonAction, "Axiom information", Color.GRAY, Color.LIGHT_GRAY));
	}

	public boolean isRepositoryAxiom() {
		return isRepositoryAxiom;
	}

	public int getChangeType() {
		return axiomChange.getTypeChange();
	}

	public ConsiderAxiomMListButton getConsiderButton() {
		return considerButton;
	}

	public ConsiderAxiomMListButtonAction getConsiderButtonAction() {
		return considerButtonAction;
	}

	@Override
	public List<MListButton> getAdditionalButtons() {
		return additionalButtons;
	}

	// the axiom belongs to one side of the difference: the host must not edit it or delete it
	// from the user's ontology
	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isDeleteable() {
		return false;
	}
}
