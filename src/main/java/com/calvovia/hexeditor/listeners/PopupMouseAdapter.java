/*
 * Shows the frame's popup menu at the click position when the click carries the right-button flag.
 */
package com.calvovia.hexeditor.listeners;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseAdapter extends MouseAdapter
{
    final HexEditorFrame frame;

    PopupMouseAdapter(HexEditorFrame hexeditorframe)
    {
    	super();
        frame = hexeditorframe;
    }


	public void mouseClicked(MouseEvent mouseevent)
    {
        // The value 4 equals InputEvent.BUTTON3_MASK in AWT's older modifier flags.
        if ((mouseevent.getModifiers() & 4) != 0)
        {
            frame.popupMenu.show((Component)mouseevent.getSource(), mouseevent.getX(), mouseevent.getY());
        }
    }
}
