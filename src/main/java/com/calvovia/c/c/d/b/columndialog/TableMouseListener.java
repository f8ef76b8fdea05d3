/*
 * Connects mouse input on the column table to the dialog: each press refreshes the button and menu
 * states, a right-button click opens the shared popup at the pointer, and a double click edits the
 * selected row.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class TableMouseListener extends MouseAdapter
{
	final FixedWidthColumnDialog dialog;
    
    TableMouseListener(FixedWidthColumnDialog dialog)
    {
    	this.dialog = dialog;
    }
    
    public void mousePressed(MouseEvent e)
    {
       this.dialog.updateButtonStates();
    }

    public void mouseClicked(MouseEvent e) 
    {   
       if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
       {
           JPopupMenu popup = this.dialog.popupMenu;
           popup.show((Component) e.getSource(), e.getX(),e.getY());
       }
              
       // Single clicks stop here; a right double click both shows the popup and opens the editor.
       if (e.getClickCount() < 2)
       {
            return;       
       }

       this.dialog.handleEdit();
    }
}
