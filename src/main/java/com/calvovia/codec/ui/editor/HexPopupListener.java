/*
 * Shows the hex panel's popup menu at the pointer when a mouse click has the right-button flag set
 * in its modifiers.
 */
package com.calvovia.codec.ui.editor;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HexPopupListener extends MouseAdapter
{
	final HexEditorPanel owner;

	HexPopupListener(HexEditorPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) { 
	    // Checked on mouseClicked, so the menu appears after press and release, not on the
	    // platform popup trigger.
	    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { 
	    	owner.popupMenu.show(
	            (Component) e.getSource(), e.getX(), e.getY());
	    } 
	}
}
