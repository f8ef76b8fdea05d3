/*
 * Runs the import dialog's dialogCleanUp when the window is closing, for example from the title
 * bar close button.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImportWindowListener extends WindowAdapter 
{
    final ImportFileDialog owner;

    ImportWindowListener(ImportFileDialog importfiledialog)
    {
        super();
        owner = importfiledialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.dialogCleanUp();
    }
}
