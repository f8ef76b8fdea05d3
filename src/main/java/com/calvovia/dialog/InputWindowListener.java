package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * This class listens for the user to click the "X" button on the title bar of the dialog.
 * 
 */
class InputWindowListener extends WindowAdapter
{
	final InputDialog owner;
	
	InputWindowListener(InputDialog theOwner)
	{
		owner = theOwner;
	}
	
   /**
    * This runs before the default hide-on-close, while the dialog is still visible. The property
    * listener therefore still handles CLOSED_OPTION, re-enables the owner and notifies the caller.
    */
   @Override
   public void windowClosing(WindowEvent we)
   {
      /*
       * Instead of directly closing the window,
       * we're going to change the JOptionPane's
       * value property.
       */
      owner.optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
   }
	
}
