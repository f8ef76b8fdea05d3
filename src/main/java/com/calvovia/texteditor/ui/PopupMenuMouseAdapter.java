/*
 * Mouse listener that shows the frame's popup menu at the click point on the clicked component. It
 * does so only when the right button (BUTTON3) is part of the click.
 */
package com.calvovia.texteditor.ui;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseAdapter extends MouseAdapter 
{
	private final TextEditorFrame frame;
	
	PopupMenuMouseAdapter(TextEditorFrame frame)
	{
		super();
		this.frame = frame;
	}
	
	public void mouseClicked(MouseEvent evt)
	{
    	if((evt.getModifiers() & InputEvent.BUTTON3_MASK) != 0) 
    	{
    		frame.popupMenu.show((Component)evt.getSource(), evt.getX(), evt.getY());
        }		
	}
}
// EOF
