/*
 * Refreshes the existing topic table in place. It reloads the model from the loader's current
 * topics, selects the first row, resets the sort to column 0 ascending with the topic string menu
 * item ticked, and brings the dockable forward. It uses the model, table, sorter and dockable set
 * by CreateTopicTableAction, so that action must have run first.
 */
package com.calvovia.topiclist;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import com.calvovia.common.ui.util.DebugLog;

class UpdateTopicTableAction extends AbstractAction {

    final TopicListDialog owner;

    UpdateTopicTableAction(TopicListDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        DebugLog.log("ListOfTopicsDialog", "UpdateTopicListTable:actionPerformed", "");
        this.owner.model.setTableData(this.owner.topicLoader.getTopics());
        this.owner.model.fireTableDataChanged();
        this.owner.table.requestFocus();
        if (this.owner.table.getRowCount() > 0) {
            this.owner.table.changeSelection(0, 0, false, false);
        }
        this.owner.clearSortMenuItems();
        this.owner.sortByTopicStringItem.setSelected(true);
        List sortKeys = new ArrayList();
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        this.owner.rowSorter.setSortKeys(sortKeys);
        this.owner.dockable.toFront();
    }
}
