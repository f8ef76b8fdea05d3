package com.calvovia.mqvb;

import java.util.ArrayList;

/**
 * Selects again, after the table was refreshed, the messages whose rows were selected before a
 * message was added. It is made right after the add: when new messages go on top, those rows have
 * moved down by one. The rows are looked up again when it runs, as more messages may have come.
 */
class RestoreSelectionTask implements Runnable
{
	final TopicPanel owner;
	final ArrayList selected = new ArrayList();

	RestoreSelectionTask(TopicPanel _owner)
	{
		owner = _owner;
		int shift = owner.columnChooser.isNewTopicMessageAtTop() ? 1 : 0;
		for (int i = 0; i < owner.selectedRows.length; i++)
		{
			int row = owner.selectedRows[i] + shift;
			if (row < owner.messageModel.getRowCount())
			{
				selected.add(owner.messageModel.getMessage(row));
			}
		}
	}

	public void run()
	{
		for (int row = 0; row < owner.table.getRowCount(); row++)
		{
			if (selected.contains(owner.messageModel.getMessage(row)))
			{
				owner.table.addRowSelectionInterval(row, row);
			}
		}
	}
}
