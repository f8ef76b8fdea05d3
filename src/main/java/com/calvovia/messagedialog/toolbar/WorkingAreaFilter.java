/*
 * Filter used by HexEditDialog.findLatestFocusedDockable. It accepts a dockable only if it is
 * visible and its working area is the same object as the dialog's workingArea. includes casts its
 * argument to CDockable.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.util.Filter;

class WorkingAreaFilter implements Filter
{
    final HexEditDialog dialog;
    
    WorkingAreaFilter(HexEditDialog hexEditDialog)
    {
        this.dialog = hexEditDialog;
    }
    
    public boolean isInWorkingArea(CDockable dockable)
    {
        return dockable.isVisible() && dockable.getWorkingArea() == this.dialog.workingArea;
    }

    @Override
    public boolean includes(Object obj)
    {
        return isInWorkingArea((CDockable) obj);
    }
}
