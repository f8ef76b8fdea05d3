package com.calvovia.c.c.d.b.formats;

/**
 * Posted with invokeLater. fireTableDataChanged also clears the table's selection.
 */
class RefreshTableAfterDelete implements Runnable
{
	final DeleteFormatAction2 deleteAction;
	
	RefreshTableAfterDelete(DeleteFormatAction2 pDeleteAction)
	{
		deleteAction = pDeleteAction;
	}

	/**
	 * Redraws the table after a row was removed.
	 */
	@Override
	public void run()
	{
		deleteAction.panel.tableModel.fireTableDataChanged();
	}
}
