/*
 * Feeds the row header list beside the table: its size follows the dialog's table model row count,
 * and each entry is the one-based row number, so index 0 shows 1.
 */
package com.calvovia.c.c.d.b.columndialog;

import javax.swing.AbstractListModel;

class RowHeaderListModel extends AbstractListModel
{
	final FixColumnDialog dialog;

	RowHeaderListModel(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}

	@Override
	public int getSize() {
		return dialog.tableModel.getRowCount();
	}

	public String rowLabel(int rowIndex)
	{
		int val = rowIndex + 1;
		return Integer.toString(val);
	}

	@Override
	public Object getElementAt(int index)
	{
		return rowLabel(index);
	}

}
