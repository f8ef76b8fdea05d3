package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * This class listens for the user to click the "X" button on the title bar of the dialog.
 * 
 */
class MessageWindowListener extends WindowAdapter
{
	final MessageDialog owner;
	
	MessageWindowListener(MessageDialog theOwner)
	{
		owner = theOwner;
	}
	   
   /**
    * Closing by the title bar goes through the pane's value. The same property listener that
    * handles the OK button then handles the close while the dialog is still visible.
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
