package com.calvovia.mqvb;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the table of a topic panel: right click shows the popup, a click fills the MD and
 * property docks from the selected row and a double click views the message.
 */
class TableMouseListener extends MouseAdapter
{
	final TopicPanel owner;

	TableMouseListener(TopicPanel _owner)
	{
		owner = _owner;
	}

	@Override
	public void mouseClicked(MouseEvent event)
	{
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			owner.popupMenu.show(owner.table, event.getX(), event.getY());
			return;
		}
		owner.refresh();
		if ((event.getClickCount() >= 2) && (owner.table.getSelectedRowCount() > 0))
		{
			owner.clearFindState();
		}
	}
}
