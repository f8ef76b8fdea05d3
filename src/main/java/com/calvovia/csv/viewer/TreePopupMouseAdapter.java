/*
 * Opens the tree popup menu on a platform popup gesture, first selecting the node under the
 * pointer. Because the selection changes first, the Copy and Find items act on that node, and the
 * attribute table refreshes through the selection listener.
 */
package com.calvovia.csv.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreePopupMouseAdapter extends MouseAdapter
{
   final XmlViewerPanel owner;
 
   TreePopupMouseAdapter(XmlViewerPanel owner)
   {
      this.owner = owner;
   }

   /**
    * Popup triggers come on press for some platforms and on release for others, so both events are
    * checked.
    */
   @Override
   public void mousePressed(MouseEvent e) 
   {
      showPopup(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) 
   {
      showPopup(e);
   } 

   private void showPopup(MouseEvent e) 
   {
      if (!e.isPopupTrigger())
      {
         return;
      }

      //get the node at the mouse location
      TreePath path = owner.tree.getPathForLocation(e.getX(), e.getY());
      // A gesture over empty space below or beside the rows opens no menu.
      if (path == null)
      {
         return;
      }
      
      //set the selection to the node
      owner.tree.setSelectionPath(path);

      // show our popup
      owner.treePopup.show(e.getComponent(), e.getX(), e.getY());
   }
}
