/*
 * Keeps the dialog in step with table clicks: each press recomputes button and menu states, a
 * right click opens the popup menu, and a double click opens the edit prompt.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter
{
	final FixColumnDialog dialog;

	TableMouseAdapter(FixColumnDialog adaptee)
	{
		this.dialog = adaptee;
	}
	@Override
	public void mousePressed(MouseEvent event)
	{
		dialog.updateButtonStates();
	}
	@Override
	public void mouseClicked(MouseEvent event)
	{
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			dialog.popupMenu.show((Component) event.getSource(), event.getX(), event.getY());
		}
	
		if (event.getClickCount() < 2)
		{
			return;
		}
		dialog.handleEdit();
	}
}
