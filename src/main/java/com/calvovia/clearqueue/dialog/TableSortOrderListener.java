/*
 * Keeps the sort menu in step with the table's sorter: on each sort order change it reads the
 * primary sort key and ticks the ascending or descending item and the item for the sorted column.
 */
package com.calvovia.clearqueue.dialog;

import com.calvovia.common.ui.util.DebugLog;

import java.util.List;

import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

class TableSortOrderListener implements RowSorterListener
{
	final CreateQueueListTableAction tableAction;

	TableSortOrderListener(CreateQueueListTableAction tableAction)
	{
		this.tableAction = tableAction;
	}

	public void sorterChanged(RowSorterEvent event)
	{
		// Other event types, such as re-sorts after data updates, are ignored.
		if (event.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED)
		{
			RowSorter sorter = event.getSource();
			List<RowSorter.SortKey> sortKeys = sorter.getSortKeys();
			if (!sortKeys.isEmpty())
			{
				// Only the first key counts, and with up to three keys kept it is the column
				// clicked last.
				RowSorter.SortKey key = (RowSorter.SortKey)sortKeys.get(0);
				DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "Column # -> " + key.getColumn() + " is sorted");
				DebugLog.log("ListOfQueuesDialog", "CreateQueueListTable:actionPerformed", "key.getSortOrder()=" + key.getSortOrder());
				switch (key.getSortOrder())
				{
				case ASCENDING: 
					this.tableAction.queueDialog.sortAscendingItem.setSelected(true);
					this.tableAction.queueDialog.sortDescendingItem.setSelected(false);
					break;
				case DESCENDING: 
					this.tableAction.queueDialog.sortAscendingItem.setSelected(false);
					this.tableAction.queueDialog.sortDescendingItem.setSelected(true);
					break;
				// UNSORTED leaves both order items as they were.
				default:

				}

				this.tableAction.queueDialog.clearSortMenuItems();
				// Columns 0 to 4 map to the name, type, depth, IpProcs and OpProcs items; any
				// other column sets none of them.
				switch (key.getColumn())
				{
				case 0: 
					this.tableAction.queueDialog.sortByNameItem.setSelected(true);
					break;
				case 1: 
					this.tableAction.queueDialog.sortByTypeItem.setSelected(true);
					break;
				case 2: 
					this.tableAction.queueDialog.sortByDepthItem.setSelected(true);
					break;
				case 3: 
					this.tableAction.queueDialog.sortByIpProcsItem.setSelected(true);
					break;
				case 4: 
					this.tableAction.queueDialog.sortByOpProcsItem.setSelected(true);
					break;
				default:
				}
			}
		}
	}
}
