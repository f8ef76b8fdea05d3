/*
 * Closes the owning queue list dialog when the Escape character is typed, by calling its cleanUp,
 * which re-enables the owner window and hides the dialog.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter
{
   final QueueListDialog owner;

   EscapeKeyListener(QueueListDialog pOwner)
   {
      super();
      owner = pOwner;
   }

   public void keyTyped(KeyEvent pEvent)
   {
      char code = (char)KeyEvent.VK_ESCAPE;
   
      if(pEvent.getKeyChar() == code)
      {
			owner.cleanUp();
      }
   }
}
