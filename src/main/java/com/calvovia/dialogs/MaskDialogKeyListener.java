package com.calvovia.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaskDialogKeyListener extends KeyAdapter 
{
    final MaskDialog owner;

    MaskDialogKeyListener(MaskDialog maskdialog) 
    {
        super();
        owner = maskdialog;
    }

    /**
     * Escape anywhere cancels. Enter cancels on the Cancel button and confirms on the input field
     * or the OK button.
     */
    public void keyTyped(KeyEvent keyevent)
    {
        //Escape key to close dialog
        if(keyevent.getKeyChar() == '\033'|| (keyevent.getSource() == owner.cancelButton && keyevent.getKeyChar() == '\n'))
            owner.handleCancel();
        //when user presses 'Enter' then it should do OK button code
        if(keyevent.getSource() == owner.input || keyevent.getSource() == owner.okButton)
            if(keyevent.getKeyChar() == '\n') {
            	if(owner.handleOk()) {
            		;
            	}
            }
    }
}
