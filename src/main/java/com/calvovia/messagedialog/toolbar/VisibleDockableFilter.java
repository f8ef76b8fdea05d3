/*
 * Focus-history filter that accepts only visible dockables in the owning dialog's working area;
 * includes casts its argument, so non-CDockable objects fail the cast.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.util.Filter;

class VisibleDockableFilter implements Filter
{
	final XMLEditorDialog owner;
	
	VisibleDockableFilter(XMLEditorDialog owner) 
	{
	    this.owner = owner;
	}
	
	public boolean accept(CDockable dockable) 
	{
	    return dockable.isVisible() && dockable.getWorkingArea() == owner.workingArea;
	}
	
	public boolean includes(Object p_obj)
	{
		return accept((CDockable) p_obj);
	}
	
}
