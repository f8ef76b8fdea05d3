package com.calvovia.visualdiff.font;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes a window-manager close through cleanUp, so the owner frame is re-enabled just as with
 * Cancel.
 */
class FontDialogCloseListener extends WindowAdapter
{
   /**
    * The font dialog this class belongs to.
    */
   final FontDialog owner;

   /**
    * Create a new FontDialogCloseListener object.
    *
    * @param owner The FontDialog this class belongs to.
    */
   FontDialogCloseListener(FontDialog owner)
   {
      this.owner = owner;
   } // constructor

   @Override
   public void windowClosing(WindowEvent event)
   {
      // Cancel the font dialog.
      owner.cleanUp();
   } // windowClosing
}
