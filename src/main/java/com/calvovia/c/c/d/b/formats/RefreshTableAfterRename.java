package com.calvovia.c.c.d.b.formats;

/**
 * Posted with invokeLater after a rename. fireTableDataChanged also clears the table's selection.
 */
class RefreshTableAfterRename implements Runnable
{
	final RenameFormatAction2 renameAction;

	RefreshTableAfterRename(RenameFormatAction2 pRenameAction)
	{
		renameAction = pRenameAction;
	}

	/**
	 * Redraws the table after a row was renamed.
	 */
	@Override
	public void run()
	{
		renameAction.panel.tableModel.fireTableDataChanged();
	}
}
