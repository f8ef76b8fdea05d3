/*
 * Sets the fixed-width font from system properties, defaulting to monospaced 12 point. Auto-resize
 * is turned off and each column is sized from the width of a '0'.
 */
package com.calvovia.common.gui.util;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import com.calvovia.ui.table.HexByteTableModel;

/**
 * The 16-byte hex grid: the address column, sixteen byte columns and the printable text column,
 * in a fixed-width font.
 */
public class HexTable extends JTable {

    private static final long serialVersionUID = 1L;

    public HexTable(HexByteTableModel model) {
        super(model);
        String name = System.getProperty("Calvovia.Font.Fixed.Width.Name", Font.MONOSPACED);
        int size = Integer.getInteger("Calvovia.Font.Fixed.Width.Size", 12);
        setFont(new Font(name, Font.PLAIN, size));
        setAutoResizeMode(AUTO_RESIZE_OFF);
        int charWidth = getFontMetrics(getFont()).charWidth('0');
        int last = model.getColumnCount() - 1;
        for (int i = 0; i <= last; i++) {
            TableColumn column = getColumnModel().getColumn(i);
            // At a 7-pixel digit this makes the address column 70 pixels, the text column 126, and
            // each byte column 7 * 3 + 4 = 25.
            column.setPreferredWidth(i == 0 ? charWidth * 10 : i == last ? charWidth * 18 : charWidth * 3 + 4);
        }
    }
}
