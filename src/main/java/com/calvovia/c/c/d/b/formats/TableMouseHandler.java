/*
 * Opens the panel's popup menu at the click point for any click that includes the right button. It
 * calls handleEdit for any click with a count of two or more, so a right double click does both.
 */
package com.calvovia.c.c.d.b.formats;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseHandler 
extends MouseAdapter 
{
	final FormatPanel panel;
	TableMouseHandler(FormatPanel panel)
	{
		this.panel = panel;
	}
	
	public void mouseClicked(MouseEvent me) 
	{
        if ((me.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
        {
        	panel.popupMenu.show((Component)me.getSource(), me.getX(), me.getY());
        }
		if (me.getClickCount() < 2) {
			return;
		}
		
		panel.handleEdit();
	}
}
