/*
 * Colours table rows by their marker. The fixed-width parent sets the font and the plain
 * background, then each unselected row's marker picks one of fifteen background colours, so rows
 * that share a marker share a colour.
 */
package com.calvovia.common.gui.render;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the rows of a wildcard subscription: each row's marker is the colour index (0 to 14)
 * of its topic string, so the messages of one topic share a background colour.
 */
public class TopicColorRenderer extends FixedWidthCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Index 0 is white, so rows with no marker, which getRowMarker reports as 0, stay plain.
     */
    private static final Color[] COLORS = {
        new Color(255, 255, 255), new Color(255, 236, 204), new Color(220, 240, 255),
        new Color(224, 255, 224), new Color(255, 224, 240), new Color(240, 232, 255),
        new Color(255, 255, 204), new Color(214, 245, 240), new Color(255, 220, 214),
        new Color(232, 232, 232), new Color(230, 245, 204), new Color(204, 224, 255),
        new Color(255, 240, 224), new Color(245, 214, 245), new Color(214, 255, 255)
    };

    public TopicColorRenderer() {
        // A size property that is set but not a whole number makes Integer.valueOf throw, so the
        // constructor fails.
        super(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
              (System.getProperty("Calvovia.Font.Fixed.Width.Size") == null) ? null : Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            int marker = getRowMarker(table, row);
            // The double modulo keeps the index in 0 to 14 for any int: a marker of 17 gives 2,
            // and -1 gives (-1 + 15) % 15 = 14.
            setBackground(COLORS[((marker % COLORS.length) + COLORS.length) % COLORS.length]);
        }
        return this;
    }
}
