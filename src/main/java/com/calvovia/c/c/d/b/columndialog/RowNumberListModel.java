/*
 * Gives the table's row header 1-based numbers, so index 0 shows "1". It reads the size from the
 * dialog's table model on each call, so the count follows adds, deletes and moves.
 */
package com.calvovia.c.c.d.b.columndialog;

import javax.swing.AbstractListModel;

class RowNumberListModel extends AbstractListModel
{
	final CsvColumnDialog dialog;

	RowNumberListModel(CsvColumnDialog owner)
	{
		this.dialog = owner;
	}

	@Override
	public int getSize()
	{
		return this.dialog.tableModel.getRowCount();
	}

	public String formatRowNumber(int row)
	{
		return Integer.toString(row + 1);
	}

	@Override
	public Object getElementAt(int index)
	{
		return formatRowNumber(index);
	}
}
