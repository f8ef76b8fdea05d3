package com.calvovia.app.core.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Renders the row-number list beside a table like the table's header cells. The order is 'A'
 * (ascending) or 'D' (descending); the numbers themselves come from the list's model.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 1L;
    private final char order;

    public RowHeaderRenderer(JTable table, char order) {
        this.order = order;
        JTableHeader header = table.getTableHeader();
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        setText(value == null ? "" : value.toString());
        setToolTipText(order == 'D' ? "\u2193" : "\u2191");
        return this;
    }
}
