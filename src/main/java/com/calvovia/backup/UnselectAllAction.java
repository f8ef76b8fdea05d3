/*
 * Button action that clears the tick on every item in the import check list and then refreshes the
 * list so each checkbox redraws.
 */
package com.calvovia.backup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.ListModel;

class UnselectAllAction extends AbstractAction {

    final QMgrImporter owner;
    final JList list;

    UnselectAllAction(QMgrImporter owner, JList list) {
        super();
        this.owner = owner;
        this.list = list;
    }

    public void actionPerformed(ActionEvent ae) {
        CheckListItem item = null;
        ListModel lm = this.list.getModel();
        for (int i = 0; i < lm.getSize(); i++) {
            item = (CheckListItem) this.list.getModel().getElementAt(i);
            item.setChecked(false);
        }
        // setChecked fires no list event, so the list is refreshed here to show the cleared ticks.
        this.list.updateUI();
    }
}
