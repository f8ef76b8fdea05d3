/*
 * A text caret drawn as a filled block over the character at the dot, in XOR mode so that painting
 * it twice restores the text. damage records the caret bounds so that repaint erases the right
 * area. paint works out the shape and width from the character under the caret: a half-disc for a
 * newline, a rounded box spanning a tab, and otherwise a rectangle one character wide.
 */
package com.calvovia.swing;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class BlockCaret
    extends DefaultCaret
{
    public BlockCaret()
    {
    }
    
    /**
     * The width from the last paint is kept. Only when no width is known yet is the whole
     * component width used, so the first repaint covers the block.
     */
    protected synchronized void damage(Rectangle r)
    {
        if (r == null)
        {
            return;
        }

        this.x = r.x;
        this.y = r.y;
        this.height = r.height;

        if (this.width <= 0)
        {
            this.width = getComponent().getWidth();
        }

        repaint();
    }
    
    public void paint(Graphics g)
    {
        JTextComponent comp = getComponent();
        if (comp == null)
        {
            return;
        }

        int dot = getDot();
        Rectangle r = null;
        char dotChar;
        Rectangle r1 = null;
        
        try
        {
            r = comp.modelToView(dot);
            if (r == null)
            {
                return;
            }
            // At the end of the document getText(dot, 1) throws BadLocationException, so no caret
            // is drawn there.
            dotChar = comp.getText(dot, 1).charAt(0);
        }
        catch (BadLocationException e)
        {
            return;
        }
        
        if ((this.x != r.x) || (this.y != r.y))
        {
            // paint(g) has been called directly, without a previous call to
            // damage(), so do some cleanup.
            repaint(); // erase previous location of caret
            this.x = r.x; // Update dimensions (width gets set later in this method)
            this.y = r.y;
            this.height = r.height;
        }
        
        g.setColor(new Color(184, 180, 143));
        g.setXORMode(comp.getBackground()); 

        if (dotChar == '\n')
        {
            int rh = r.height;
            if (isVisible())
            {
                // The arc from 270 through 180 degrees is the right half of a circle of diameter
                // rh centred on r.x. For rh = 16 it spans r.x to r.x+8, and the width becomes 10.
                g.fillArc(r.x - rh / 2, r.y, rh, rh, 270, 180);
            }
            width = (rh/2)+2;
            return;
        }
        else if (dotChar == '\t')
        {
            try
            {
                // A tab block reaches to the next character's x. If that character is on another
                // line or not to the right, the tab is drawn as a space-width block.
                r1 = comp.modelToView(dot+1);
                if ((r.y == r1.y) && (r.x < r1.x))
                {
                    width = r1.x - r.x;
                    if (isVisible())
                    {
                        g.fillRoundRect(r.x, r.y, width, r.height, 12, 12); //(Graphics pg, int x,int y, int w, int h, int arcWidth, int arcHeight)
                    }
                    return;
                }
                dotChar = ' ';
            }
            catch (BadLocationException e2)
            {
                dotChar = ' ';
            }
        }

        FontMetrics fm = g.getFontMetrics();
        width = fm.charWidth(dotChar);
        if (isVisible())
        {
            g.fillRect(r.x, r.y, width, r.height);
        }
    }
}
