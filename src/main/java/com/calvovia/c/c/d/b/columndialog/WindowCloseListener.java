/*
 * Routes the window's close control through handleClose, since default closing is turned off, so
 * unsaved edits prompt before hiding.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	final FixedWidthColumnDialog dialog;
    
    WindowCloseListener(FixedWidthColumnDialog dialog)
    {
    	this.dialog = dialog;
    }    

    @Override
    public void windowClosing(WindowEvent e) 
    {   
        this.dialog.handleClose();
    }    
}
