/*
 * List model for the row-number strip. Its size follows the table's current row count, and each
 * element is the 1-based position as text, so index 0 shows "1".
 */
package com.calvovia.csv.viewer;

import javax.swing.AbstractListModel;

class RowNumberModel extends AbstractListModel {
    final CsvViewerPanel panel;

    RowNumberModel(CsvViewerPanel panel) {
        super();
        this.panel = panel;
    }

    public int getSize() {
        return panel.table.getModel().getRowCount();
    }

    public Object getElementAt(int index) {
        return Integer.toString(index + 1);
    }

}
