package com.calvovia.csv.viewer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.w3c.dom.Node;

/**
 * TreeSelectionHandler provides a central location for all
 * tree selection events
 */
class TreeSelectionHandler implements TreeSelectionListener 
{
   final XmlViewerPanel owner;

   /**
 * Creates the TreeSelectionHandler
 */
   TreeSelectionHandler(XmlViewerPanel owner)
   {
      this.owner = owner;
   }

   /**
    * Receives all TreeSelectionEvents
    */
   @Override
   public void valueChanged(TreeSelectionEvent e) 
   {
      //get the selected node
      Node node = owner.getSelectedNode();

      // update the property table with the node
      owner.setNodeToTable(node);
   }
}
