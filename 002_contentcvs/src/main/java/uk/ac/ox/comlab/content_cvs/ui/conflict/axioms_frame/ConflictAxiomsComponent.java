package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.ui.AxiomsFrameComponent;

/**
 * The difference groups of one side (local or repository) as a frame list, one section per group,
 * its header coloured by the colour id it shares with the same group on the other side.
 */
public class ConflictAxiomsComponent extends AxiomsFrameComponent {

	public ConflictAxiomsComponent(OWLEditorKit editorKit) {
		super(editorKit);
		final ListCellRenderer<? super Object> hostRenderer = frameList.getCellRenderer();
		frameList.setCellRenderer(new ListCellRenderer<Object>() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				Component c = hostRenderer.getListCellRendererComponent(list, value, index, selected, focus);
				if (value instanceof ConflictAxiomsFrameSection && !selected)
					c.setBackground(getSectionColor(((ConflictAxiomsFrameSection) value).getColorId()));
				return c;
			}
		});
	}

	/**
	 * 21 light hues for the groups both sides changed, consecutive ids far apart on the colour
	 * wheel; grey for id 22, a group only one side changed.
	 */
	private static Color getSectionColor(int colorId) {
		return colorId >= 22 ? new Color(225,225,225) : Color.getHSBColor((colorId * 8 % 21) / 21f, 0.3f, 1f);
	}

	/**
	 * Shows the group at once, after the ones already shown. other (the other side's changes of the
	 * group, null for a one-sided group) and independent (1 for one-sided) are told by the colour id.
	 */
	public void addFrameSection(String name, Set<OWLAxiomSVNChange> axioms, Set<OWLAxiomSVNChange> otherAxioms, int colorId,
			int independent, int side) {
		OWLOntology activeOntology = owlEditorKit.getModelManager().getActiveOntology();
		if (frame.getRootObject() != activeOntology)
			frame.setRootObject(activeOntology);
		frame.addSection(new ConflictAxiomsFrameSection(owlEditorKit, name, axioms, colorId, side == 1, frame));
	}

	/**
	 * Builds the rows again, so each one shows whether the knowledge manager has its axiom selected.
	 */
	public void updateView() {
		frame.setRootObject(owlEditorKit.getModelManager().getActiveOntology());
	}
}
