// Stand-in for the Protégé 4.0 host (no registry serves it): a button drawn inside a list row. The list
// gives it its bounds, paints its background and calls paintButtonContent; a click on it is handed to its
// listener with the button as source.
package org.protege.editor.core.ui.list;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

public abstract class MListButton {
	private final String name;
	private final Color rollOverColor;
	private final ActionListener actionListener;
	private Rectangle bounds = new Rectangle();

	protected MListButton(String name, Color rollOverColor, ActionListener actionListener) {
		this.name = name;
		this.rollOverColor = rollOverColor;
		this.actionListener = actionListener;
	}

	public String getName() {
		return name;
	}

	public Color getRollOverColor() {
		return rollOverColor;
	}

	public Color getBackground() {
		return Color.LIGHT_GRAY;
	}

	public ActionListener getActionListener() {
		return actionListener;
	}

	/** Where the list draws the button, in the list's coordinates. */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/** Draws the button's sign within getBounds(); the list has drawn the background. */
	public abstract void paintButtonContent(Graphics2D g);
}
