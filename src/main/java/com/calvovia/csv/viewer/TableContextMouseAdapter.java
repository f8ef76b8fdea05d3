/*
 * Shows the attribute table's popup menu at the click point when a mouse click involves the right
 * button.
 */
package com.calvovia.csv.viewer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableContextMouseAdapter extends MouseAdapter
{
   final XmlViewerPanel owner;
 
   TableContextMouseAdapter(XmlViewerPanel owner)
   {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(java.awt.event.MouseEvent e) 
   {
        // The test is made on the click's modifier mask, so a press-and-release with button 3
        // opens the menu.
        if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) 
        {
            owner.tablePopup.show((Component) e.getSource(), e.getX(), e.getY());
        }
   }
}
