/*
 * Queued from DeleteAction to tell the table, on a later pass of the event queue, that its model
 * data has changed, so every row is redrawn.
 */
package com.calvovia.c.c.d.b.formats;

class DeleteRefreshTask implements Runnable 
{
	final DeleteAction deleteAction;

	DeleteRefreshTask(DeleteAction deleteAction)
	{
		this.deleteAction = deleteAction;
	}
	
	public void run() 
	{
		deleteAction.panel.tableModel.fireTableDataChanged();
	}
}
