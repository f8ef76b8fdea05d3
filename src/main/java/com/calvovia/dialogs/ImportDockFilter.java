/*
 * Accepts a dockable only if it is visible and its working area is the same instance as the
 * dialog's workingArea; includes casts, so any other object throws ClassCastException.
 */
package com.calvovia.dialogs;

import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.util.Filter;

class ImportDockFilter implements Filter 
{
    final ImportFileDialog owner;

    ImportDockFilter(ImportFileDialog importfiledialog)
    {
        owner = importfiledialog;
    }

    public boolean isInWorkingArea(CDockable dockable)
    {
        return dockable.isVisible() && dockable.getWorkingArea() == owner.workingArea;
    }

    public boolean includes(Object obj)
    {
        return isInWorkingArea((CDockable) obj);
    }
}
