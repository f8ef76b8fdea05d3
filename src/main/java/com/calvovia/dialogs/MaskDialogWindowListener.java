/*
 * Routes window closing to handleCancel, so closing from the title bar re-enables the owner just
 * like Cancel.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MaskDialogWindowListener extends WindowAdapter 
{
    final MaskDialog owner;

    MaskDialogWindowListener(MaskDialog maskdialog)
    {
        super();
        owner = maskdialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.handleCancel();
    }
}
