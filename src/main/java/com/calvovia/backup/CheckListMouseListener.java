/*
 * Flips the checked flag of the check-list item under a mouse click and repaints only that cell.
 */
package com.calvovia.backup;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

class CheckListMouseListener extends MouseAdapter {

    final QMgrImporter owner;

    CheckListMouseListener(QMgrImporter owner) {
        super();
        this.owner = owner;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void mouseClicked(MouseEvent e) {
        JList list = (JList) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest row even for a click below the last cell, and -1 for
        // an empty list. The bounds check stops such clicks from toggling anything.
        if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
            return;
        }
        CheckListItem item = (CheckListItem) list.getModel().getElementAt(index);
        item.setChecked(!item.isChecked());
        Rectangle rect = list.getCellBounds(index, index);
        list.repaint(rect);
    }
}
