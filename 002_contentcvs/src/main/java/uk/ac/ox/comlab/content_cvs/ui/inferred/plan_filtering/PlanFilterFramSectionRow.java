package uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSectionRow;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButton;

/**
 * An axiom some plans have, with a button that considers it. An axiom not considered (grey, as
 * every row starts) is in the knowledge manager's axioms to refine the plans by, and the plans
 * having it are filtered out; a considered one (green) is not.
 */
public class PlanFilterFramSectionRow extends AbstractOWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom> {

	private boolean isFromRepository;
	private boolean wasSelected;
	private boolean isInAdditionPlans;
	private boolean considered;
	private ConsiderAxiomMListButton considerButton;
	private List<MListButton> additionalButtons = new ArrayList<MListButton>();

	public PlanFilterFramSectionRow(OWLEditorKit editorKit, PlanFilterFramSection section, OWLOntology ontology, OWLAxiom rootObject,
			OWLAxiom axiom, boolean isFromRepository, boolean wasSelected, boolean isInAdditionPlans) {
		super(editorKit, section, ontology, rootObject, axiom);
		this.isFromRepository = isFromRepository;
		this.wasSelected = wasSelected;
		this.isInAdditionPlans = isInAdditionPlans;
		considerButton = new ConsiderAxiomMListButton(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				considerAxiom(!considered);
			}
		}, "Select to Consider Plans with this Axiom", Color.LIGHT_GRAY, Color.LIGHT_GRAY);
		additionalButtons.add(considerButton);
	}

	public void considerAxiom(boolean consider) {
		considered = consider;
		Color color = consider ? new Color(40,140,40) : Color.LIGHT_GRAY;
		considerButton.setNewButtonColors(color, color);
		considerButton.setName(consider ? "Plans with this Axiom are Considered. Deselect to Discard them" : "Select to Consider Plans with this Axiom");
		if (isInAdditionPlans) {
			if (consider)
				CVS_KnowledgeManager.quitAxiom2RefineAddPlans(getAxiom());
			else
				CVS_KnowledgeManager.addAxiom2RefineAddPlans(getAxiom());
		}
		else {
			if (consider)
				CVS_KnowledgeManager.quitAxiom2RefineDelPlans(getAxiom());
			else
				CVS_KnowledgeManager.addAxiom2RefineDelPlans(getAxiom());
		}
	}

	@Override
	public List<MListButton> getAdditionalButtons() {
		return additionalButtons;
	}

	// where the axiom comes from: a repository change, and whether it was selected for the merge
	public String toString() {
		return super.toString() + (isFromRepository ? "   [repository]" : "") + (wasSelected ? "   [selected]" : "");
	}
}
