package uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * The difference groups of one side (local or repository) as a frame list, one section per group,
 * its header coloured by the colour id it shares with the same group on the other side.
 */
public class ConflictAxiomsComponent extends JPanel {

	private OWLEditorKit owlEditorKit;
	private ConflictAxiomsFrame frame;
	private OWLFrameList2<OWLOntology> frameList;

	public ConflictAxiomsComponent(OWLEditorKit editorKit) {
		owlEditorKit = editorKit;
		frame = new ConflictAxiomsFrame();
		frameList = new OWLFrameList2<OWLOntology>(editorKit, frame);
		final ListCellRenderer<? super Object> hostRenderer = frameList.getCellRenderer();
		frameList.setCellRenderer(new ListCellRenderer<Object>() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				Component c = hostRenderer.getListCellRendererComponent((JList) list, value, index, selected, focus);
				if (value instanceof ConflictAxiomsFrameSection && !selected)
					c.setBackground(getSectionColor(((ConflictAxiomsFrameSection) value).getColorId()));
				return c;
			}
		});
		setLayout(new BorderLayout());
		add(new JScrollPane(frameList), BorderLayout.CENTER);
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

	public void resetFrameSections() {
		frame.clearSections();
	}

	/**
	 * Builds the rows again, so each one shows whether the knowledge manager has its axiom selected.
	 */
	public void updateView() {
		frame.setRootObject(owlEditorKit.getModelManager().getActiveOntology());
	}

	public OWLFrameList2<OWLOntology> getListComponent() {
		return frameList;
	}

	/**
	 * Selecting a group's header here selects and shows the group of the same name in the other list.
	 */
	public void setBrotherListComponent(final OWLFrameList2<OWLOntology> brotherList) {
		frameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object value = frameList.getSelectedValue();
				if (e.getValueIsAdjusting() || !(value instanceof ConflictAxiomsFrameSection))
					return;
				for (int i = 0; i < brotherList.getModel().getSize(); i++) {
					Object brother = brotherList.getModel().getElementAt(i);
					if (brother instanceof ConflictAxiomsFrameSection
							&& ((ConflictAxiomsFrameSection) brother).getLabel().equals(((ConflictAxiomsFrameSection) value).getLabel())) {
						brotherList.setSelectedIndex(i);
						brotherList.ensureIndexIsVisible(i);
						return;
					}
				}
			}
		});
	}

	public void disposeOntologyView() {
		frameList.dispose();
		frame.dispose();
	}
}
