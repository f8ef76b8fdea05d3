/*
 * Docking focus listener tied to one fixed tab index. When its dockable gains focus, it tells the
 * insert dialog to select that tab; losing focus only writes a log entry.
 */
package com.calvovia.dialogs;

import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;

import com.calvovia.common.ui.util.DebugLog;

class InsertFocusListener implements CFocusListener 
{
    private int tabIndex;
    final InsertMessageDialog owner;

    public InsertFocusListener(InsertMessageDialog insertmessagedialog, int i)
    {
        super();
        owner = insertmessagedialog;
        tabIndex = 0;
        // The index is kept exactly as given and is not checked against the number of tabs.
        tabIndex = i;
        DebugLog.log("InsertMessageDialog", "MyFocusListener:<init>", "");
    }

    public void focusGained(CDockable cdockable)
    {
        DebugLog.log("InsertMessageDialog", "MyFocusListener:focusGained", "tab=" + tabIndex);
        owner.selectTab(tabIndex);
    }

    public void focusLost(CDockable cdockable)
    {
        DebugLog.log("InsertMessageDialog", "MyFocusListener:focusLost", "");
    }
}
