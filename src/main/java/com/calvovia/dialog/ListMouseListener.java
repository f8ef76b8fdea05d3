/*
 * Mouse handling for the value list. A double press opens the edit dialog for the selected row, a
 * right-button click shows the popup menu at the pointer, and every press refreshes the button
 * states.
 */
package com.calvovia.dialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Handle mouse events for the JList control.
 */
class ListMouseListener implements MouseListener
{
	final UpdateListDialog dialog;

	ListMouseListener(UpdateListDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent me)
	{
		// Takes the same path as the Edit button; with no selection, handleAddEdit returns without
		// opening a dialog.
		if (me.getClickCount() == 2)
		{
			dialog.handleAddEdit(true);
		}
		if (dialog.listModel.size() > 0)
		{
			dialog.editButton.setEnabled(true);
			dialog.deleteButton.setEnabled(true);
		}
		dialog.updateButtons();
	}

	@Override
	public void mouseClicked(MouseEvent me)
	{
		// BUTTON3 is the right mouse button; the popup is placed at the click position inside the
		// list.
		if (((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0))
		{
			dialog.popupMenu.show((Component) me.getSource(), me.getX(), me.getY());
		}
	}

	@Override
	public void mouseEntered(MouseEvent me)
	{
	}

	@Override
	public void mouseExited(MouseEvent me)
	{
	}

	@Override
	public void mouseReleased(MouseEvent me)
	{
	}
}
