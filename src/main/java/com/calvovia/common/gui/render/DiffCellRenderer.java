package com.calvovia.common.gui.render;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Draws one line of a side-by-side comparison. Each list item is an Object[4]: the font, the
 * foreground colour that marks the kind of difference, an icon or null, and the text.
 */
public class DiffCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object[] cell = (Object[]) value;
        super.getListCellRendererComponent(list, cell[3], index, isSelected, cellHasFocus);
        setFont((Font) cell[0]);
        // A selected line keeps the list's selection colours.
        if (!isSelected) {
            setForeground((Color) cell[1]);
        }
        setIcon((Icon) cell[2]);
        return this;
    }
}
