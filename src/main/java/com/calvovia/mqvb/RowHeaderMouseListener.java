package com.calvovia.mqvb;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the row numbers of a topic panel: right click shows the popup, a click selects the
 * row (and fills the MD and property docks) and a double click views the message.
 */
class RowHeaderMouseListener extends MouseAdapter
{
	final TopicPanel owner;

	RowHeaderMouseListener(TopicPanel _owner)
	{
		owner = _owner;
	}

	@Override
	public void mouseClicked(MouseEvent event)
	{
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			owner.popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
			return;
		}
		int curRow = owner.rowHeaderList.getSelectedIndex();
		if (curRow < 0)
		{
			return;
		}
		owner.table.changeSelection(curRow, 0, false, false);
		owner.refresh();
		if (event.getClickCount() >= 2)
		{
			owner.clearFindState();
		}
	}
}
