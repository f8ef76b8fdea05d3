/*
 * Draws header-style cells inside a table body by copying the owning table header's colours and
 * font onto the default cell label. The look-and-feel header border is then applied, so the cells
 * match the header row.
 */
package com.calvovia.app.core.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A table header renderer that looks like the look and feel's header cells.
 */
public class HeaderCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // False is passed for the selected and focus flags, so these cells never take the table's
        // selection colours or focus look.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }
        // The border is set after the super call because that call installs its own cell border,
        // which would otherwise replace this one.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
