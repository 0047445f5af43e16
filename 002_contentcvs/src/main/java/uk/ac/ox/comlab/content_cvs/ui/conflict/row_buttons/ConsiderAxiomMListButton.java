/*
 * Draws a tick-mark button that marks a row as considered in the merge. As in the info button, its
 * colours and tooltip name are held in fields that override the superclass getters, so
 * setNewButtonColors and setName can change them after construction.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import org.protege.editor.core.ui.list.MListButton;

public class ConsiderAxiomMListButton extends MListButton {

    private Color rollOverColor;
    private Color backgroundColor;

    private String name;

    public ConsiderAxiomMListButton(ActionListener action, String nameText, Color rollColor, Color backColor) {
        super (nameText, backColor, action);
        name = nameText;
        rollOverColor = rollColor;
        backgroundColor = backColor;
    }


    @Override
    public Color getBackground() {
        return backgroundColor;
    }

    @Override
    public Color getRollOverColor() {
        return rollOverColor;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setNewButtonColors(Color rollOver, Color back) {
        rollOverColor = rollOver;
        backgroundColor = back;
    }

    public void setName(String newName) {
        name = newName;
    }

    @Override
    public void paintButtonContent(Graphics2D g) {
        Rectangle bounds = getBounds();
        // Moves the origin to the button's corner, one pixel up, so the tick can be drawn in local
        // coordinates.
        g.translate(bounds.x, bounds.y-1);
        // For a 16×16 button, the lines run from (8,14) to (12,4) and from (8,14) to (4,10),
        // forming a tick.
        g.drawLine(bounds.width/2, bounds.height - 2, bounds.width - 4, 4);
        g.drawLine(bounds.width/2, bounds.height - 2, 4, 10);
        // Undoes the translation so later painting on the same Graphics2D is not offset.
        g.translate(-bounds.x, -bounds.y+1);
    }
}
