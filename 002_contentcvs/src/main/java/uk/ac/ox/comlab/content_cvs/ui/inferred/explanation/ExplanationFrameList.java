package uk.ac.ox.comlab.content_cvs.ui.inferred.explanation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLAxiom;

/**
 * Shows an explanation frame: the axioms common to every justification in bold on a yellow
 * ground and, if asked, the axioms naming an unsatisfiable class in red.
 */
public class ExplanationFrameList extends OWLFrameList2<OWLAxiom> {

	private boolean wrap = true;
	private boolean highlightUnsatisfiableClasses;

	public ExplanationFrameList(OWLEditorKit editorKit) {
		super(editorKit, new ExplanationFrame(editorKit));
		final ListCellRenderer<? super Object> renderer = getCellRenderer();
		setCellRenderer(new ListCellRenderer<Object>() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				Component c = renderer.getListCellRendererComponent(ExplanationFrameList.this, value, index, selected, focus);
				if (value instanceof ExplanationFrame.JustificationRow) {
					ExplanationFrame.JustificationRow row = (ExplanationFrame.JustificationRow) value;
					if (row.common && !selected) {
						c.setFont(c.getFont().deriveFont(Font.BOLD));
						c.setBackground(new Color(255, 255, 190));
					}
					if (highlightUnsatisfiableClasses && getFrame().isUnsatisfiableClassIn(row.getAxiom()))
						c.setForeground(Color.RED);
				}
				return c;
			}
		});
	}

	@Override
	public ExplanationFrame getFrame() {
		return (ExplanationFrame) super.getFrame();
	}

	/**
	 * Without wrapping a row wider than the view keeps its whole width and the scroll pane
	 * scrolls sideways; with it the list is as wide as the view.
	 */
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		revalidate();
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return wrap || super.getScrollableTracksViewportWidth();
	}

	public void setHighlightUnsatifiableClasses(boolean highlight) {
		highlightUnsatisfiableClasses = highlight;
		repaint();
	}
}
