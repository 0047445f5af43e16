/*
 * Builds the rows of one difference group from a fixed list of axiom changes and hands them to a
 * shared select-all action. The constructor copies the changes and creates the select-all button.
 * Each refill makes one ConflictAxiomsFrameSectionRow per change, in list order because no row
 * comparator is given, and then passes the new rows to that action. Whether the rows read the
 * repository selection or the local one is decided once, for the whole section, by
 * isRepositorySection.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRowObjectEditor;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAllAxiomMListButtonAction;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButton;

/**
 * One difference group of one side, a row per changed axiom, with a button that selects or
 * deselects every row. The colour id pairs it with the group of the same name on the other side.
 */
public class ConflictAxiomsFrameSection extends AbstractOWLFrameSection<OWLOntology, OWLAxiom, OWLAxiom> {

	/**
	 * Copied from the given set, so every refill walks the changes in the same order, and that is
	 * the order the rows are shown in.
	 */
	private List<OWLAxiomSVNChange> axiomChanges;
	private int colorId;
	/**
	 * Passed to each row, which then checks the repository selection instead of the local one to
	 * colour its button.
	 */
	private boolean isRepositorySection;

	/**
	 * Created as not considered, like a row whose axiom is not selected. It acts on no rows until
	 * refill hands them over.
	 */
	private ConsiderAllAxiomMListButtonAction buttonConsiderAllAction;
	private List<MListButton> additionalButtons = new ArrayList<MListButton>();

	public ConflictAxiomsFrameSection(OWLEditorKit editorKit, String sectionName, Set<OWLAxiomSVNChange> axiomChanges,
			int colorId, boolean isRepositorySection, OWLFrame<OWLOntology> owlFrame) {
		super(editorKit, sectionName, owlFrame);
		this.axiomChanges = new ArrayList<OWLAxiomSVNChange>(axiomChanges);
		this.colorId = colorId;
		this.isRepositorySection = isRepositorySection;
		buttonConsiderAllAction = new ConsiderAllAxiomMListButtonAction(editorKit, false);
		additionalButtons.add(new ConsiderAxiomMListButton(buttonConsiderAllAction, "Select/Deselect all Section Axioms",
				Color.GRAY, Color.LIGHT_GRAY));
	}

	/**
	 * 1..21 for a group both sides changed, 22 for a group only this side changed.
	 */
	public int getColorId() {
		return colorId;
	}

	@Override
	protected void clear() {
	}

	@Override
	protected void refill(OWLOntology ontology) {
		for (OWLAxiomSVNChange change : axiomChanges)
			addRow(new ConflictAxiomsFrameSectionRow(getOWLEditorKit(), this, ontology, getRootObject(), change, isRepositorySection));
		// This must run after the rows are added, so that the action works on the rows just built.
		buttonConsiderAllAction.setRows(getRows());
	}

	@Override
	public boolean canAdd() {
		// No add button: the rows come only from the changes given to the constructor.
		return false;
	}

	@Override
	protected OWLAxiom createAxiom(OWLAxiom object) {
		return object;
	}

	@Override
	public OWLFrameSectionRowObjectEditor<OWLAxiom> getObjectEditor() {
		// No editor is offered, which matches rows that report themselves as not editable.
		return null;
	}

	@Override
	public List<MListButton> getAdditionalButtons() {
		return additionalButtons;
	}

	@Override
	public Comparator<OWLFrameSectionRow<OWLOntology, OWLAxiom, OWLAxiom>> getRowComparator() {
		return null;
	}
}
