/*
 * Handles the file chooser's approve and cancel commands. Both hide the dialog and re-enable its
 * owner through dialogCleanUp, but only approval calls the caller's listener. Any other command is
 * ignored.
 */
package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * This class listens for the approve or cancel button to be clicked.
 * 
 */
class FileChooserActionListener implements ActionListener
{
	final FileChooserDialog owner;
	
	FileChooserActionListener(FileChooserDialog theOwner)
	{
		owner = theOwner;
	}
	
   @Override
   public void actionPerformed(ActionEvent e) 
   {
      String command = e.getActionCommand();
      
      if (command.equals(JFileChooser.APPROVE_SELECTION))
      {
      	owner.fileChooser.getSelectedFile().getName();
      	owner.dialogCleanUp();

         // Cleanup runs first, so the listener sees the dialog already hidden and its owner
         // enabled.
         if (owner.listener != null) 
         {
            owner.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SHOWFILECHOOSERDIALOG"));
         }
      }
      else if (command.equals(JFileChooser.CANCEL_SELECTION))
      {     
      	owner.dialogCleanUp();
      }  
   }
}
