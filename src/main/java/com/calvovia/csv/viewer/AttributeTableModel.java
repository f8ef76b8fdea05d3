/*
 * Adapts the attributes of one DOM node to a read-only two-column Swing table, with names in
 * column 0 and values in column 1. The panel calls setNode whenever the tree selection changes,
 * then tells the table to refresh. The model reads the node's attribute map on every call rather
 * than copying it, and column titles come from the owning panel's resource bundle.
 */
package com.calvovia.csv.viewer;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class AttributeTableModel extends AbstractTableModel
{
   public static final int NAME_COLUMN = 0;
   public static final int VALUE_COLUMN = 1;

   // The current node (associated with this table).
   protected Node node;
   /**
    * Attribute map of the current node, or null when there is no node; a null map means zero rows.
    */
   protected NamedNodeMap attributes;

   final XmlViewerPanel owner;

   AttributeTableModel(XmlViewerPanel owner)
   {
      this.owner = owner;
   }

   /** Sets the item whose attributes will be displayed. */
   public void setNode(Node item) 
   {
      node = item;
      // Passing null clears the table without touching the DOM.
      attributes = item == null ? null : item.getAttributes();
   }

   public Node getNode()
   {
      return(node);
   }

   // TableModel interface methods.
   @Override
   public int getRowCount() 
   {
      if(attributes == null) 
      {
          return 0;
      }
      else 
      {
          return attributes.getLength();
      }
   }

   @Override
   public int getColumnCount() 
   {
      return 2;
   }

   @Override
   public String getColumnName(int column) 
   {
      // Any column index other than NAME_COLUMN gets the value title.
      return column == NAME_COLUMN ? owner.bundle.getString("tbl.attribute") : owner.bundle.getString("tbl.value");
   }

   @Override
   public boolean isCellEditable(int row, int col) {
       return false;           // Not editable.
   }

   @Override
   public Object getValueAt(int row, int column) 
   {
      // Out-of-range rows give an empty string instead of an exception, so a stale row index after
      // a node change renders blank.
      if(attributes == null || row < 0 || row >= getRowCount())
      {
          return "";
      }
      else 
      {
         // Entries of an attribute map are Attr nodes, so the cast holds for any index below
         // getLength().
         Attr attribute = (Attr)attributes.item(row);
         if (attribute == null)
         {
            return "";
         }

         switch (column) 
         {
            case NAME_COLUMN:  
               return attribute.getName();
               
            case VALUE_COLUMN:
               return attribute.getValue();

            default:
               return "";
         }
      }
   }
}
