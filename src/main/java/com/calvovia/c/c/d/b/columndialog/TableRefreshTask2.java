/*
 * Runnable that handleDelete queues on the event thread to tell the table its whole model changed
 * after a row removal.
 */
package com.calvovia.c.c.d.b.columndialog;

class TableRefreshTask2 implements Runnable
{
	final FixColumnDialog dialog;

	TableRefreshTask2(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}

	@Override
	public void run()
	{
		dialog.tableModel.fireTableDataChanged();
	}
}
