/*
 * Reloads the existing queue table with the query thread's latest rows and resets sorting to queue
 * name ascending, both in the sorter and in the sort menu items. It uses tableModel, rowSorter,
 * queueTable and queueDockable, so CreateQueueListTableAction must have built the table first.
 */
package com.calvovia.clearqueue.dialog;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

class RefreshQueueListAction extends AbstractAction
{
	final QueueListDialog queueDialog;

	RefreshQueueListAction(QueueListDialog queueDialog)
	{
		this.queueDialog = queueDialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		DebugLog.log("ListOfQueuesDialog", "UpdateQueueListTable:actionPerformed", "");
		this.queueDialog.tableModel.setTableData(this.queueDialog.queueListThread.getTableData());
		this.queueDialog.clearSortMenuItems();
		this.queueDialog.sortByNameItem.setSelected(true);
		this.queueDialog.sortAscendingItem.setSelected(true);
		this.queueDialog.sortDescendingItem.setSelected(false);
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
		this.queueDialog.rowSorter.setSortKeys(sortKeys);
		// The data-changed event makes the sorter re-sort the new rows and the table redraw before
		// row 0 is selected.
		this.queueDialog.tableModel.fireTableDataChanged();
		this.queueDialog.queueTable.requestFocus();

		if (this.queueDialog.queueTable.getRowCount() > 0)
		{
			this.queueDialog.queueTable.changeSelection(0, 0, false, false);
		}
		this.queueDialog.queueDockable.toFront();
	}
}
