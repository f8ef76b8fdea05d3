/*
 * Adds keyboard handling to the match-string dialog. Escape hides it from any watched component,
 * Enter on Cancel hides it, and Enter on OK runs the same validation and callback as a click.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ClearQueueByMatchStringKeyListener extends KeyAdapter
{
	final ClearQueueByMatchStringDialog dialog;    
      
    ClearQueueByMatchStringKeyListener(ClearQueueByMatchStringDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void keyTyped(KeyEvent ev)
    {        
        if (ev.getKeyChar() == KeyEvent.VK_ESCAPE)
        {
            dialog.dialogCleanUp();
        }
        else if (ev.getSource() == dialog.cancelButton && ev.getKeyChar() == KeyEvent.VK_ENTER)
        {
            dialog.dialogCleanUp();
        }
        
        if (ev.getSource() == dialog.okButton && ev.getKeyChar() == KeyEvent.VK_ENTER)
        {
        	if (dialog.handleOkButton())
            {
            }
        }
    }
}
