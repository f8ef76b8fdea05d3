package com.calvovia.common.gui.render;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders table cells in the fixed-width font. Each row has a marker: rows marked 1 (the newest
 * message) are drawn on a highlight background, rows marked 0 plainly. Subclasses may give the
 * markers another meaning.
 */
public class FixedWidthCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private static final Color HIGHLIGHT = new Color(255, 255, 204);

    protected int[] rowMarkers = {};

    private Font font = null;

    public FixedWidthCellRenderer() {
        super();
    }

    public FixedWidthCellRenderer(String fontName, Integer size) {
        super();
        if ((fontName != null) && (size != null)) {
            font = new Font(fontName, Font.PLAIN, size.intValue());
        }
    }

    public void setRowMarkers(int[] markers) {
        rowMarkers = (markers == null) ? new int[0] : markers;
    }

    /**
     * The marker of a view row, 0 when the row has none.
     */
    protected int getRowMarker(JTable table, int row) {
        int modelRow = table.convertRowIndexToModel(row);
        if ((modelRow >= 0) && (modelRow < rowMarkers.length)) {
            return rowMarkers[modelRow];
        }
        return 0;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (font != null) {
            setFont(font);
        }
        if (!isSelected) {
            setBackground((getRowMarker(table, row) == 1) ? HIGHLIGHT : table.getBackground());
        }
        return this;
    }
}
