/*
 * Mouse handling for the column table. A press refreshes the dialog's button states. A click with
 * the button-3 modifier bit (value 4) opens the popup at the pointer. A click count of two or more
 * opens the edit dialog for the selected row.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener2 extends MouseAdapter
{
	final CsvColumnDialog dialog;

	TableMouseListener2(CsvColumnDialog owner)
	{
		this.dialog = owner;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		this.dialog.updateButtonStates();
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if ((e.getModifiers() & 4) != 0) {
			this.dialog.popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
		}
		if (e.getClickCount() < 2) {
			return;
		}
		this.dialog.handleEdit();
	}
}
