/*
 * Helpers that wrap a button, or the shared separator, in a toolbar dockable. Each helper places
 * it at the given location, registers it with the CControl and shows it.
 */
package com.calvovia.docking.toolbar;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.action.CButton;
import bibliothek.gui.dock.common.action.CSeparator;
import bibliothek.gui.dock.toolbar.CToolbarItem;

public class ToolbarUtils
{
	private final static String TOOLBAR_TAG = "DF_TB_Utils";

	public static void addButton(CControl control, CLocation location, int x, CButton button)
	{
		// The id is built from x, so each button needs its own x. Buttons and separators use
		// different prefixes, so they can share a number.
		String sButton = "But_" + x;
	    CToolbarItem toolbarItem = new CToolbarItem(sButton);
	    toolbarItem.intern().setTitleText(button.getText());
	    toolbarItem.setItem(button);
	    toolbarItem.setLocation(location);
	    control.addDockable(toolbarItem);
	    toolbarItem.setVisible( true );
	}
	
	public static void addSeparator(CControl control, CLocation location, int x) 
	{
		String sSep = "Sep_" + x;
	    CToolbarItem toolbarItem = new CToolbarItem(sSep);
	    toolbarItem.setItem(CSeparator.SEPARATOR);
	    toolbarItem.setLocation(location);
	    control.addDockable(toolbarItem);
	    toolbarItem.setVisible( true );
	}
}
