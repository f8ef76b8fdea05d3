/*
 * One row of the queue manager check list: a display name and a checked flag. The flag starts
 * false and is flipped by the list's mouse listener or set by the select-all and unselect-all
 * actions.
 */
package com.calvovia.backup;

import com.calvovia.common.ui.util.DebugLog;

class CheckListItem {

    final QMgrImporter owner;
    boolean checked;
    private String name;

    public CheckListItem(QMgrImporter owner, String name) {
        this.owner = owner;
        this.checked = false;
        this.name = name;
        DebugLog.log("ImportQMgrs", "CheckListItem:<init>", "");
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean b) {
        this.checked = b;
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        return this.name;
    }
}
