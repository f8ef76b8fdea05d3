/*
 * Adds keyboard handling to the time dialog. Escape hides it from any watched component, Enter on
 * Cancel hides it, and Enter on OK runs the same number check and callback as a click.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ClearQueueByTimeKeyListener extends KeyAdapter
{
	final ClearQueueByTimeDialog dialog;    
      
    ClearQueueByTimeKeyListener(ClearQueueByTimeDialog dialog)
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
