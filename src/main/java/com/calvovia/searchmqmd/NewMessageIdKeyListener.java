/*
 * Adds keyboard handling to NewMessageIdDialog. Escape from any of the dialog's components closes
 * it, and Enter closes it on the Cancel button or confirms on the OK button.
 */
package com.calvovia.searchmqmd;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The NewMessageIdKeyListener class receives notification whenever a key is typed.
 */
class NewMessageIdKeyListener extends KeyAdapter {
	final NewMessageIdDialog dialog;    

	NewMessageIdKeyListener(NewMessageIdDialog theDialog) {
        super();
		
		dialog = theDialog;
	}

	@Override
	public void keyTyped(KeyEvent event) 
	{
        // keyTyped reports characters, and VK_ESCAPE and VK_ENTER equal the escape and newline
        // characters, so these comparisons match those keys.
        if (event.getKeyChar() == KeyEvent.VK_ESCAPE) 
        {
        	dialog.dialogCleanUp();
        }
        if (event.getSource() == dialog.cancelButton) 
        {
        	if (event.getKeyChar() == KeyEvent.VK_ENTER) 
        	{
               dialog.dialogCleanUp();
        	}
        }

        if (event.getSource() == dialog.okButton) 
        {
	        if (event.getKeyChar() == KeyEvent.VK_ENTER) 
	        {
	           if (dialog.handleOkButton()) {}
	        }
        }
    }        
}
