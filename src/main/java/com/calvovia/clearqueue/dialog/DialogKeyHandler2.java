package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Captures keyboard input when the QueueName dialog has focus. 
 * 
 * <p>Handles ENTER for Done action. 
 * <p>Handles ESC for Exit action. 
 */
class DialogKeyHandler2 extends KeyAdapter
    {
	final ForwardQueueDialog dialog; 

	DialogKeyHandler2(ForwardQueueDialog forwardQueueDialog)
    {
    	dialog = forwardQueueDialog;
    }
    
    @Override
    public void keyTyped(KeyEvent e)
        {
        // Key char 27 closes the dialog from any component the handler is attached to. ENTER
        // closes it only when the Cancel button has focus.
        if (e.getKeyChar() == 27  ||  // ESCape
            (e.getSource() == dialog.cancelButton  &&  e.getKeyChar() == '\n'))
            {   // Close the dialog.
        	dialog.dialogCleanUp();
            }
        
        // ENTER in the name field or on OK asks for confirmation, the same as clicking OK.
        if ((e.getSource() == dialog.qNameField || e.getSource() == dialog.okButton) && e.getKeyChar() == '\n')
        	dialog.handleOkButton();
        }

    } // DialogKeyHandler2
