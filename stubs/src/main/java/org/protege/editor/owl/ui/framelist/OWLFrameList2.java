// Stand-in for the Protégé 4.0 host (no registry serves it): a list showing a frame, each section's label
// and then its rows as text, each with its buttons before it. A click on a button is handed to the
// button's listener with the button as source. The list reads the frame again whenever it changes.
package org.protege.editor.owl.ui.framelist;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.OWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;

/**
 * Unlike Protégé's frame list, this one only shows the frame: it offers no add, edit or delete
 * buttons and no editing of rows, only each section's and row's own additional buttons, and it
 * leaves the editor kit unused, so rows appear as their toString text rather than through
 * Protégé's renderer.
 */
public class OWLFrameList2<R> extends JList<Object> {
	private static final int BUTTON_SIZE = 16, GAP = 3, ROW_INDENT = 20;

	private final OWLFrame<R> frame;
	private final DefaultListModel<Object> model = new DefaultListModel<Object>();
	private final ChangeListener frameListener = e -> {
		if (SwingUtilities.isEventDispatchThread())
			refill();
		else
			SwingUtilities.invokeLater(this::refill);
	};
	private MListButton rollOverButton;

	public OWLFrameList2(OWLEditorKit editorKit, OWLFrame<R> frame) {
		this.frame = frame;
		setModel(model);
		setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				boolean section = value instanceof OWLFrameSection;
				super.getListCellRendererComponent(list, section ? ((OWLFrameSection<?, ?, ?>) value).getLabel() : value, index, selected, focus);
				setFont(getFont().deriveFont(section ? Font.BOLD : Font.PLAIN));
				setBorder(BorderFactory.createEmptyBorder(3, buttonsStart(value) + getButtons(value).size() * (BUTTON_SIZE + GAP) + GAP, 3, 4));
				return this;
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				MListButton button = buttonAt(e.getPoint());
				if (button != null && SwingUtilities.isLeftMouseButton(e)) {
					button.getActionListener().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getName()));
					repaint();
				}
			}

			public void mouseMoved(MouseEvent e) {
				MListButton button = buttonAt(e.getPoint());
				if (button != rollOverButton) {
					rollOverButton = button;
					repaint();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		frame.addChangeListener(frameListener);
		refill();
	}

	public OWLFrame<R> getFrame() {
		return frame;
	}

	/** Lists the frame's sections, each followed by its rows. */
	private void refill() {
		model.clear();
		for (OWLFrameSection<R, ?, ?> section : frame.getFrameSections()) {
			model.addElement(section);
			for (OWLFrameSectionRow<R, ?, ?> row : section.getRows())
				model.addElement(row);
		}
	}

	private static int buttonsStart(Object value) {
		return value instanceof OWLFrameSection ? GAP : ROW_INDENT;
	}

	private static List<MListButton> getButtons(Object value) {
		return value instanceof OWLFrameSection ? ((OWLFrameSection<?, ?, ?>) value).getAdditionalButtons()
				: ((OWLFrameSectionRow<?, ?, ?>) value).getAdditionalButtons();
	}

	/** Gives the buttons of the element at the index their place in the list. */
	private List<MListButton> layOutButtons(int index) {
		Rectangle cell = getCellBounds(index, index);
		Object value = model.get(index);
		List<MListButton> buttons = getButtons(value);
		int x = cell.x + buttonsStart(value);
		for (MListButton button : buttons) {
			button.setBounds(new Rectangle(x, cell.y + (cell.height - BUTTON_SIZE) / 2, BUTTON_SIZE, BUTTON_SIZE));
			x += BUTTON_SIZE + GAP;
		}
		return buttons;
	}

	private MListButton buttonAt(Point p) {
		int index = locationToIndex(p);
		if (index < 0 || !getCellBounds(index, index).contains(p))
			return null;
		for (MListButton button : layOutButtons(index))
			if (button.getBounds().contains(p))
				return button;
		return null;
	}

	public String getToolTipText(MouseEvent e) {
		MListButton button = buttonAt(e.getPoint());
		return button != null ? button.getName() : super.getToolTipText(e);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(2));
		Rectangle clip = g.getClipBounds();
		for (int i = 0; i < model.size(); i++) {
			if (clip != null && !clip.intersects(getCellBounds(i, i)))
				continue;
			for (MListButton button : layOutButtons(i)) {
				Rectangle r = button.getBounds();
				Color background = button == rollOverButton ? button.getRollOverColor() : button.getBackground();
				g2.setColor(background);
				g2.fillRoundRect(r.x, r.y, r.width, r.height, 5, 5);
				// the sign in black on light buttons, in white on dark ones
				g2.setColor(background.getRed() * 3 + background.getGreen() * 6 + background.getBlue() > 1300 ? Color.BLACK : Color.WHITE);
				button.paintButtonContent(g2);
			}
		}
		g2.dispose();
	}

	public void dispose() {
		frame.removeChangeListener(frameListener);
	}
}
