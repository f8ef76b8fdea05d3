/*
 * Calls the insert dialog's cleanUp when the window is closing, so closing from the title bar runs
 * the same teardown.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class InsertWindowListener extends WindowAdapter 
{
    final InsertMessageDialog owner;

    InsertWindowListener(InsertMessageDialog insertmessagedialog)
    {
        super();
        owner = insertmessagedialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.cleanUp();
    }
}
