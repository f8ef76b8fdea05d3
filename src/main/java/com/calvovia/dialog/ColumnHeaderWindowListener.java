package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This is where all the window handlers for the column header selector dialog are located.
 * 
 */
class ColumnHeaderWindowListener extends WindowAdapter 
{
    final ColumnHeaderSelectorDialog dialog;

    ColumnHeaderWindowListener(ColumnHeaderSelectorDialog dialog)
    {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public void windowClosing(WindowEvent e)
    {
        // Hides the dialog and re-enables its owner through the shared close path.
        dialog.closeDialog();
    }    
    
}
