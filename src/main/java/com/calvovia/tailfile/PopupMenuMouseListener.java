/*
 * Shows the frame's popup menu at the clicked point when the click involves the third mouse
 * button. Other clicks are ignored.
 */
package com.calvovia.tailfile;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseListener extends MouseAdapter
{
	final TailFileFrame frame;
	
	PopupMenuMouseListener ( final TailFileFrame frame )
	{
		this.frame = frame;
	}
	
    public void mouseClicked( MouseEvent e )
    {    	
        // Tests the button bit in the event's modifier flags.
        if( ( e.getModifiers() & InputEvent.BUTTON3_MASK ) != 0 )
        {
        	frame.popupMenu.show( (Component) e.getSource(), e.getX(), e.getY() );
        }
    }
}
