/*
 * Closes the column dialog from the keyboard: Escape typed on any control it is attached to, or
 * Enter typed while the close button has focus, goes through handleClose, so unsaved changes still
 * prompt.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
	final FixedWidthColumnDialog dialog;
    
    EscapeKeyListener(FixedWidthColumnDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void keyTyped(KeyEvent e)
    {
       if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
       {
          this.dialog.handleClose();
       }
       else
       if ((e.getSource() == this.dialog.closeButton) && (e.getKeyChar() == KeyEvent.VK_ENTER))
       {
          this.dialog.handleClose();
       }       
    }    
}
