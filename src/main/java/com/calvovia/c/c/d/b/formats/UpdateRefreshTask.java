/*
 * Queued from UpdateTableAction2 to tell the table, on a later pass of the event queue, that its
 * rows were replaced.
 */
package com.calvovia.c.c.d.b.formats;

class UpdateRefreshTask implements Runnable 
{
	final UpdateTableAction2 updateAction;

	UpdateRefreshTask(UpdateTableAction2 updateAction)
	{
		this.updateAction = updateAction;
	}
	
	public void run() 
	{
		updateAction.panel.tableModel.fireTableDataChanged();
	}
}
