/*
 * Gives the format table a right-click popup and double-click editing; a single event can trigger
 * both.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener2 extends MouseAdapter
{
	final CsvFormatPanel panel;

	TableMouseListener2(CsvFormatPanel pPanel)
	{
		super();
		
		panel = pPanel;
	}

	@Override
	public void mouseClicked(MouseEvent pEvent)
	{
		// A right-button click shows the popup at the pointer, over the table that sent the event.
		if ((pEvent.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			panel.popupMenu.show(((Component) pEvent.getSource()), pEvent.getX(), pEvent.getY());
		}
		
		// Single clicks stop here; a double click edits the selected row.
		if (pEvent.getClickCount() < 2)
		{
			return;
		}
		
		panel.handleEdit();
	}
}
