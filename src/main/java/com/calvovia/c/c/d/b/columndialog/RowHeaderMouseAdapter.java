/*
 * Handles clicks on the row header list: a right click opens the shared popup menu at the pointer,
 * a single click copies the list's selection to the table, and a double click opens the edit
 * prompt for the selected row.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.calvovia.common.ui.util.DebugLog;

class RowHeaderMouseAdapter extends MouseAdapter
{
	final FixColumnDialog dialog;

	RowHeaderMouseAdapter(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}
	@Override
	public void mouseClicked(MouseEvent event)
	{
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			dialog.popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
		}

		// A right click also reaches this check, so it moves the table selection as well.
		if (event.getClickCount() < 2)
		{
			DebugLog.log("FIXColumnDialog", "buildTable:MouseAdapter:mouseClicked", "evt.getClickCount()=" + event.getClickCount());
			int curRow = dialog.rowHeaderList.getSelectedIndex();
			dialog.table.changeSelection(curRow,0,false,false);
			return;
		}
		dialog.handleEdit();
	}
}
