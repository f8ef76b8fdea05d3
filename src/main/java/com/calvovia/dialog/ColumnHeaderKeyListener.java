package com.calvovia.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This is where all the key handlers for the column header selector dialog are located.
 * 
 */
class ColumnHeaderKeyListener extends KeyAdapter 
{
    final ColumnHeaderSelectorDialog dialog;
    
       
    ColumnHeaderKeyListener(ColumnHeaderSelectorDialog dialog)
    {
        this.dialog = dialog;
    }    
    
    /**
     * keyTyped method
     * @param e the KeyEvent
     */
    @Override
    public void keyTyped(KeyEvent e) 
    {
        // VK_ESCAPE and VK_ENTER equal the char values typed for those keys, so comparing them
        // with getKeyChar works. Escape closes the dialog from any listened component.
        if (e.getKeyChar() == KeyEvent.VK_ESCAPE
                ||
            (e.getSource() == dialog.cancelButton && e.getKeyChar() == KeyEvent.VK_ENTER))
        {
            dialog.closeDialog();
        } 
        
        // Enter on Save saves, while Enter on Cancel is handled above.
        if (e.getSource() == dialog.saveButton 
                && 
            e.getKeyChar() == KeyEvent.VK_ENTER)
        {
            if (dialog.handleSave() == true)
            {

            }
        }         
    }
    
}
