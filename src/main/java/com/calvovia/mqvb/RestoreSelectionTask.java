package com.calvovia.mqvb;

/**
 * Selects again, after the table was refreshed, the rows that were selected before a message was
 * added. When new messages go on top, those rows have moved down by one.
 */
class RestoreSelectionTask implements Runnable
{
	final TopicPanel owner;
	final int[] rows;

	RestoreSelectionTask(TopicPanel _owner)
	{
		owner = _owner;
		rows = _owner.selectedRows;
	}

	public void run()
	{
		int shift = owner.columnChooser.isNewTopicMessageAtTop() ? 1 : 0;
		for (int i = 0; i < rows.length; i++)
		{
			int row = rows[i] + shift;
			if (row < owner.table.getRowCount())
			{
				owner.table.addRowSelectionInterval(row, row);
			}
		}
	}
}
