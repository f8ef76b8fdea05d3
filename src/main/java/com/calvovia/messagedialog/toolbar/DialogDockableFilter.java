/*
 * Docking filter that accepts a dockable only if it is visible and its working area is the same
 * object as the MessageEditDialog's workingArea. includes casts its argument to CDockable.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.util.Filter;

class DialogDockableFilter implements Filter
{
    final MessageEditDialog dialog;
    
    DialogDockableFilter(MessageEditDialog messageEditDialog)
    {
        this.dialog = messageEditDialog;
    }
    
    public boolean isInWorkingArea(CDockable dockable)
    {
        return dockable.isVisible() && dockable.getWorkingArea() == dialog.workingArea;
    }

    @Override
    public boolean includes(Object obj)
    {
        return isInWorkingArea((CDockable) obj);
    }
}
