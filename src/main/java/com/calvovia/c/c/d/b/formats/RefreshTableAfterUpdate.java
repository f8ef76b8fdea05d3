package com.calvovia.c.c.d.b.formats;

/**
 * Posted after the rows are replaced. fireTableDataChanged makes the table re-read every row and
 * clears its selection.
 */
class RefreshTableAfterUpdate implements Runnable
{
	final FormatsChangedAction updateAction;

	RefreshTableAfterUpdate(FormatsChangedAction pUpdateAction)
	{
		updateAction = pUpdateAction;
	}

	/**
	 * Redraws the table after the formats were reloaded.
	 */
	@Override
	public void run()
	{
		updateAction.panel.tableModel.fireTableDataChanged();
	}
}
