/*
 * Keeps the topic dialog's sort menu check items in step with the table's row sorter. Only sort
 * order changes are handled, and only the first sort key, the primary column, is reflected in the
 * menu.
 */
package com.calvovia.topiclist;

import java.util.List;

import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

import com.calvovia.common.ui.util.DebugLog;

class TopicSortListener implements RowSorterListener {

    final CreateTopicTableAction owner;

    TopicSortListener(CreateTopicTableAction owner) {
        this.owner = owner;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sorterChanged(RowSorterEvent rse) {
        // Other event types, such as a sorted-notification after data changes, leave the menu
        // untouched. An empty key list also leaves it untouched.
        if (rse.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED) {
            List sortKeys = rse.getSource().getSortKeys();

            if (!sortKeys.isEmpty()) {
                RowSorter.SortKey sk = (RowSorter.SortKey) sortKeys.get(0);
                DebugLog.log("ListOfTopicsDialog", "CreateTopicListTable:actionPerformed", "Column # -> " + sk.getColumn() + " is sorted");
                DebugLog.log("ListOfTopicsDialog", "CreateTopicListTable:actionPerformed", "key.getSortOrder()=" + sk.getSortOrder());
                // The ascending and descending items are set as a pair, so exactly one is ticked.
                // UNSORTED leaves both as they were.
                switch (sk.getSortOrder()) {
                    case ASCENDING:
                        this.owner.owner.sortAscendingItem.setSelected(true);
                        this.owner.owner.sortDescendingItem.setSelected(false);
                        break;
                    case DESCENDING:
                        this.owner.owner.sortAscendingItem.setSelected(false);
                        this.owner.owner.sortDescendingItem.setSelected(true);
                        break;
                    case UNSORTED:
                        break;
                }
                // clearSortMenuItems runs before the column item is set, so only the primary
                // column is ticked afterwards. Columns 0 to 7 map to topic string, topic name,
                // durable, persistence, publications, subscriptions, publication count and
                // subscription count, and any other index sets no column item. For example, key
                // (4, ASCENDING) ticks ascending, unticks descending and ticks the publications
                // item.
                this.owner.owner.clearSortMenuItems();
                switch (sk.getColumn()) {
                    case 0:
                        this.owner.owner.sortByTopicStringItem.setSelected(true);
                        break;
                    case 1:
                        this.owner.owner.sortByTopicNameItem.setSelected(true);
                        break;
                    case 2:
                        this.owner.owner.sortByDurableItem.setSelected(true);
                        break;
                    case 3:
                        this.owner.owner.sortByPersistenceItem.setSelected(true);
                        break;
                    case 4:
                        this.owner.owner.sortByPublicationsItem.setSelected(true);
                        break;
                    case 5:
                        this.owner.owner.sortBySubscriptionsItem.setSelected(true);
                        break;
                    case 6:
                        this.owner.owner.sortByPubCountItem.setSelected(true);
                        break;
                    case 7:
                        this.owner.owner.sortBySubCountItem.setSelected(true);
                        break;
                }
            }
        }
    }
}
