package com.calvovia.mqvb;

/**
 * Scrolls the table of a topic panel to the newest message: the first row when new messages go
 * on top, else the last row.
 */
class ScrollToBottomTask implements Runnable
{
	final TopicPanel owner;

	ScrollToBottomTask(TopicPanel _owner)
	{
		owner = _owner;
	}

	public void run()
	{
		int rowCount = owner.table.getRowCount();
		if (rowCount > 0)
		{
			int row = owner.columnChooser.isNewTopicMessageAtTop() ? 0 : rowCount - 1;
			owner.table.scrollRectToVisible(owner.table.getCellRect(row, 0, true));
		}
	}
}
