package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * This class listens for the dialog (window) to be closed.
 * 
 */
class ConfirmWindowListener extends WindowAdapter
{
	final ConfirmDialog owner;
	
	ConfirmWindowListener(ConfirmDialog theOwner)
	{
		owner = theOwner;
	}
	   
   /**
    * This runs before the default hide-on-close, while the dialog is still visible. The property
    * listener therefore still accepts the CLOSED_OPTION value and re-enables the owner.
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
