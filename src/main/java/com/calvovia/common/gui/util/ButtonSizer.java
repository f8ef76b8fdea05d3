package com.calvovia.common.gui.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * The pixel width a text needs in a component's font, plus the component's insets. The width
 * methods are one computation under the names the callers use.
 */
public class ButtonSizer {

    public static int getTextWidth(String text, JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Insets insets = c.getInsets();
        return fm.stringWidth(text == null ? "" : text) + insets.left + insets.right;
    }

    public static int getButtonWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int textWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int computeWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int measureButton(String text, JComponent c) { return getTextWidth(text, c); }
    public static int measureWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int getPreferredWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int calculateWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int buttonWidth(String text, JComponent c) { return getTextWidth(text, c); }
    public static int getWidth(String text, JComponent c) { return getTextWidth(text, c); }

    // Sets the default Swing font size of every font in the look and feel to the user's
    // variable-width size.
    public static void applyFontSize(int pt) {
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value instanceof FontUIResource) {
                Font f = (Font) value;
                UIManager.put(key, new FontUIResource(f.getName(), f.getStyle(), pt));
            }
        }
    }
}
