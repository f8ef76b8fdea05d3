/*
 * Turns a double click on a table header into a sort of the given sort model by the clicked
 * column.
 */
package com.calvovia.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ColumnHeaderClickListener extends MouseAdapter {
	final JTable table;
	final SortTableModel owner ;

	ColumnHeaderClickListener(SortTableModel owner, JTable table) {
		this.owner = owner;
		this.table=table;
    }

    public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() < 2)
		    return;
		int tableColumn = table.columnAtPoint(e.getPoint());
		// The view column can differ from the model column once the user drags columns around, so
		// the index is converted before sorting.
		int modelColumn = table.convertColumnIndexToModel(tableColumn);
		owner.sortByColumn(modelColumn);
    }
}
