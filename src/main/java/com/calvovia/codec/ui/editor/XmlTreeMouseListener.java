/*
 * Opens the EditorDocument's context menu at the pointer when a mouse click has the right-button
 * flag set, without changing the tree selection.
 */
package com.calvovia.codec.ui.editor;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class XmlTreeMouseListener extends MouseAdapter
{
	final EditorDocument owner;

	XmlTreeMouseListener(EditorDocument owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) { 
	    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) { 
	    	this.owner.contextMenu.show(
	            (Component) e.getSource(), e.getX(), e.getY());
	    } 
	}
}
