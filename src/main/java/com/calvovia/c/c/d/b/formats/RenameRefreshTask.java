/*
 * Queued from RenameAction to tell the table, on a later pass of the event queue, that its model
 * data has changed, so the new name is drawn.
 */
package com.calvovia.c.c.d.b.formats;

class RenameRefreshTask implements Runnable 
{
	final RenameAction renameAction;

	RenameRefreshTask(RenameAction renameAction)
	{
		this.renameAction = renameAction;
	}
	
	public void run() 
	{
		renameAction.panel.tableModel.fireTableDataChanged();
	}
}
