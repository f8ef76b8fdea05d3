package com.calvovia.visualdiff.font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>This class implements the ListSelectionListener function for the font lists.
 */
class PreviewSelectionListener implements ListSelectionListener
{

    /**
    * The font dialog this class belongs to.
    */
   final FontDialog owner;

   /**
    * Create a new PreviewSelectionListener object.
    *
    * @param owner The FontDialog this class belongs to.
    */
   PreviewSelectionListener(FontDialog owner)
   {
      this.owner = owner;
   } // constructor

   /**
    * This fires on every selection change in either combo box, so the preview follows both the
    * family and the size.
    */
   @Override
   public void valueChanged(ListSelectionEvent event)
   {
      owner.updatePreview();
   } // valueChanged

}
