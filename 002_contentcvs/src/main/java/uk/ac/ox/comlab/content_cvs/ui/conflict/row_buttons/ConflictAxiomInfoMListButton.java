/*
 * Draws a "?" help button for a row of a Protégé MList. Its colours and tooltip name sit in fields
 * that replace the superclass getters, so setNewButtonColors and setName can change them after the
 * button is built.
 */
package uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;

import org.protege.editor.core.ui.list.MListButton;

public class ConflictAxiomInfoMListButton extends MListButton {

    private Color rollOverColor;
    private Color backgroundColor;

    private String name;

    public ConflictAxiomInfoMListButton(ActionListener action, String nameText, Color rollColor, Color backColor) {
        super (nameText, backColor, action);
        name = nameText;
        rollOverColor = rollColor;
        backgroundColor = backColor;
    }


    /**
     * Returns the field instead of the value given to the superclass, so a later
     * setNewButtonColors call is seen by the next caller.
     */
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

        String optionText = new String("?");
        // Measures the "?" in the current font so it can be centred horizontally.
        int stringWidth = g.getFontMetrics().getStringBounds(optionText, g).getBounds().width;
        int w = getBounds().width;
        int h = getBounds().height;
        // With w=16 and stringWidth=6, x is bounds.x+8-3+1=bounds.x+6. With ascent 10 and h=16, y
        // is bounds.y+5+8-1=bounds.y+12, which centres the glyph on the button.
        g.drawString(optionText, getBounds().x+w/2-stringWidth/2+1, getBounds().y+g.getFontMetrics().getAscent()/2+h/2-1);
    }
}
