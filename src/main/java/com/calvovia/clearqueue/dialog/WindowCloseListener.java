/*
 * Routes the window's close request to the dialog's cleanUp, so closing from the title bar also
 * re-enables the owner window.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
   final QueueListDialog owner;

   WindowCloseListener(QueueListDialog pOwner)
   {
      super();
      owner = pOwner;
   }

   public void windowClosing(WindowEvent pEvent)
   {
		owner.cleanUp();
   }
}
