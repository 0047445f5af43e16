package uk.ac.ox.comlab.content_cvs.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLOntology;

/**
 * Axioms in a frame list whose sections the plug-in adds and clears: the base of the conflict
 * views and of the inferred-axiom views.
 */
public class AxiomsFrameComponent extends JPanel {

	protected OWLEditorKit owlEditorKit;
	protected SectionsFrame frame;
	protected OWLFrameList2<OWLOntology> frameList;

	protected AxiomsFrameComponent(OWLEditorKit editorKit) {
		owlEditorKit = editorKit;
		frame = new SectionsFrame();
		frameList = new OWLFrameList2<OWLOntology>(editorKit, frame);
		setLayout(new BorderLayout());
		add(new JScrollPane(frameList), BorderLayout.CENTER);
	}

	public void resetFrameSections() {
		frame.clearSections();
	}

	public OWLFrameList2<OWLOntology> getListComponent() {
		return frameList;
	}

	/**
	 * Selecting a section here selects and shows the section of the same name in the other list.
	 */
	public void setBrotherListComponent(final OWLFrameList2<OWLOntology> brotherList) {
		frameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object value = frameList.getSelectedValue();
				if (e.getValueIsAdjusting() || !(value instanceof OWLFrameSection))
					return;
				for (int i = 0; i < brotherList.getModel().getSize(); i++) {
					Object brother = brotherList.getModel().getElementAt(i);
					if (brother instanceof OWLFrameSection
							&& ((OWLFrameSection<?, ?, ?>) brother).getLabel().equals(((OWLFrameSection<?, ?, ?>) value).getLabel())) {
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

	/**
	 * A frame whose sections are added and cleared from outside.
	 */
	protected static class SectionsFrame extends AbstractOWLFrame<OWLOntology> {

		@Override
		public void addSection(OWLFrameSection<OWLOntology, ?, ?> section) {
			super.addSection(section);
		}

		@Override
		public void clearSections() {
			super.clearSections();
		}
	}
}
