/*
 * Mouse handling for the topic table. A click adds the row under the pointer to the selection, a
 * right click also opens the popup menu, and a double-click records the topic string and name of
 * the selected row, calls cleanUp and notifies the select listener.
 */
package com.calvovia.topiclist;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.calvovia.common.ui.util.DebugLog;

class TopicTableMouseListener extends MouseAdapter {

    final CreateTopicTableAction owner;

    TopicTableMouseListener(CreateTopicTableAction owner) {
        super();
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent me) {
        Point p = me.getPoint();
        int row = this.owner.owner.table.rowAtPoint(p);

        // select whatever row was clicked on
        if (row < 0 || row >= this.owner.owner.table.getRowCount())
            this.owner.owner.table.clearSelection();
        else
            this.owner.owner.table.addRowSelectionInterval(row, row);

        // A click outside every row has cleared the selection, so nothing further happens.
        if (this.owner.owner.table.getSelectedRow() < 0)
            return;

        // AWT sets META_MASK on right-button mouse events, so this opens the popup for a right
        // click.
        if ((me.getModifiers() & InputEvent.META_MASK) != 0) {
            this.owner.owner.popupMenu.show((Component) me.getSource(), me.getX(), me.getY());
        }
        if (me.getClickCount() < 2) return; // must be double-click to select the topic

        //find out which row is selected - return index &  data will be in 0 column of that row
        if (this.owner.owner.table.getSelectedRow() >= 0) {
            int selected_in_view = this.owner.owner.table.getSelectedRow();
            // Once the sorter reorders rows, view and model indexes differ, so the index is
            // converted before the model is read. getSelectedRow gives the first selected view
            // row.
            int model_index = this.owner.owner.table.convertRowIndexToModel(selected_in_view);
            DebugLog.log("ListOfTopicsDialog", "CreateTopicListTable:actionPerformed", "Selected Row in view:  " + selected_in_view + " : Selected Row in model: " + model_index);
            DebugLog.log("ListOfTopicsDialog", "CreateTopicListTable:actionPerformed", "Selected Row in view:  " + (String) this.owner.owner.table.getValueAt(selected_in_view, 0) + " : Selected Row in model: " + (String) this.owner.owner.model.getValueAt(model_index, 0));

            // Model columns 0 and 1 supply the topic string and topic name. They are stored on the
            // owner before cleanUp runs and before the listener is notified.
            this.owner.owner.topicString = (String) this.owner.owner.model.getValueAt(model_index, 0);
            this.owner.owner.topicName = (String) this.owner.owner.model.getValueAt(model_index, 1);
            this.owner.owner.cleanUp();

            if (this.owner.owner.selectListener != null) {
                this.owner.owner.selectListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OPENQUEUELISTDIALOG"));
            }
        }
    }
}
