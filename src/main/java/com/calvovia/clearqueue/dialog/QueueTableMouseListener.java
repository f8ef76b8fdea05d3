/*
 * Mouse handler for the queue table: a click selects the row under the pointer or clears the
 * selection, a right click on a selected row opens the dialog's popup menu, and a double click
 * stores the chosen queue's name and type in the dialog, closes it and notifies its select
 * listener.
 */
package com.calvovia.clearqueue.dialog;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QueueTableMouseListener extends MouseAdapter
{
	final CreateQueueListTableAction tableAction;

	QueueTableMouseListener(CreateQueueListTableAction tableAction)
	{
		this.tableAction = tableAction;
	}

	public void mouseClicked(MouseEvent event)
	{
		int rowAtPoint = this.tableAction.queueDialog.queueTable.rowAtPoint(event.getPoint());
		if (rowAtPoint >= 0 && rowAtPoint < this.tableAction.queueDialog.queueTable.getRowCount())
		{
			// This adds to any existing selection rather than replacing it.
			this.tableAction.queueDialog.queueTable.addRowSelectionInterval(rowAtPoint, rowAtPoint);
		}
		else
		{
			this.tableAction.queueDialog.queueTable.clearSelection();
		}

		if (this.tableAction.queueDialog.queueTable.getSelectedRow() < 0)
		{
			return;
		}

		// Mask 4 is InputEvent.BUTTON3_MASK, the right mouse button.
		if ((event.getModifiers() & 4) != 0)
		{
			this.tableAction.queueDialog.popupMenu.show((Component)event.getSource(), event.getX(), event.getY());
		}

		if (event.getClickCount() < 2)
		{
			return;
		}

		if (this.tableAction.queueDialog.queueTable.getSelectedRow() != -1)
		{
			int selectedRow = this.tableAction.queueDialog.queueTable.getSelectedRow();
			// Sorting makes view and model row order differ, so name and type are read from the
			// model row.
			int modelRow = this.tableAction.queueDialog.queueTable.convertRowIndexToModel(selectedRow);
			DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "Selected Row in view:  " + selectedRow + " : Selected Row in model: " + modelRow);
			DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "Selected Row in view:  " + (String)this.tableAction.queueDialog.queueTable.getValueAt(selectedRow, 0) + " : Selected Row in model: " + (String)this.tableAction.queueDialog.tableModel.getValueAt(modelRow, 0));
			this.tableAction.queueDialog.queueName = (String)this.tableAction.queueDialog.tableModel.getValueAt(modelRow, 0);
			this.tableAction.queueDialog.queueType = (String)this.tableAction.queueDialog.tableModel.getValueAt(modelRow, 1);
			// Name and type are stored before cleanUp and the listener call, so the listener can
			// read queueName and queueType; 1001 is ActionEvent.ACTION_PERFORMED.
			this.tableAction.queueDialog.cleanUp();
			if (this.tableAction.queueDialog.selectListener != null)
			{
				this.tableAction.queueDialog.selectListener.actionPerformed(new ActionEvent(this, 1001, "OPENQUEUELISTDIALOG"));
			}
		}
	}
}
