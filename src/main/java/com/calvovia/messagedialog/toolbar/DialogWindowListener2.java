package com.calvovia.messagedialog.toolbar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The DialogWindowListener class ensures that the dialog is made non-modal when
 * it is closed by various ways of hiding the dialog.
 */
class DialogWindowListener2
	extends WindowAdapter
{
	final XMLEditorDialog dialog;
	
    DialogWindowListener2(XMLEditorDialog dialog)
    {
    	this.dialog = dialog;
    }

    /**
     * Go non-modal when the user hits the X
     */
	@Override
    public void windowClosing(WindowEvent e)
	{
    	// Closing from the title bar also goes through hideDialog, so the disabled owner is
    	// enabled again.
    	dialog.hideDialog();
	}
}
