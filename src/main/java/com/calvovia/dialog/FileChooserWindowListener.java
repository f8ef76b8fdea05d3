package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class listens for the user to click the "X" button on the title bar of the dialog.
 * 
 */
class FileChooserWindowListener extends WindowAdapter
{
	final FileChooserDialog owner;
	
	FileChooserWindowListener(FileChooserDialog theOwner)
	{
		owner = theOwner;
	}
	
   /**
    * Closing by the title bar is handled like cancel. The owner is re-enabled, and the caller's
    * listener is not called.
    */
   @Override
   public void windowClosing(WindowEvent we)
   {
   	owner.dialogCleanUp();      
   }
}
