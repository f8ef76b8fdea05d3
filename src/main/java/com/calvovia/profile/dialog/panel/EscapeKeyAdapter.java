/*
 * Key listener attached to every icon toggle button. It reads each typed character and tests it
 * for ESC (code 27), taking no action in either case.
 */
package com.calvovia.profile.dialog.panel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyAdapter extends KeyAdapter
{
	final IconButtonBarPanel owner;

	EscapeKeyAdapter(IconButtonBarPanel owner)
	{
		this.owner = owner;
	}
	
    public void keyTyped(KeyEvent e)
    {
        char key = e.getKeyChar();
        // handle 'ESC' (cancel) 
        if (key == 27) 
        {
        	// NOOP
        }   
    }
}
