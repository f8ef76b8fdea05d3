/*
 * Handles clicks on the column table. A right-button click opens the popup menu at the click
 * point. A click count below 2 sets the table selection to the row header's selected row, and a
 * double click starts editing.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ColumnTableMouseListener extends MouseAdapter {

    final CsvColumnDialog dialog;

    ColumnTableMouseListener(final CsvColumnDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked ( MouseEvent evt ) {
        // A right click also falls through to the click-count check below, so it syncs the
        // selection too.
        if (( evt.getModifiers() & InputEvent.BUTTON3_MASK ) != 0) {
            dialog.popupMenu.show(( Component ) evt.getSource(), evt.getX(), evt.getY());
        }
        if (evt.getClickCount() < 2) {
            com.calvovia.common.ui.util.DebugLog.log("CSVColumnDialog","buildTable:MouseAdapter:mouseClicked", "evt.getClickCount()="+evt.getClickCount());
            // keep the table selection in step with the row header
            int currentRow = dialog.rowHeaderList.getSelectedIndex();
            // Column 0 of the row picked in the header list is selected, with no toggle or extend.
            dialog.table.changeSelection(currentRow, 0, false, false);
        }
        else {
            // double click starts editing
            dialog.handleEdit();
        }
    }
}
