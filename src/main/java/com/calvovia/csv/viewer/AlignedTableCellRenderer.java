/*
 * Renders each attribute table cell as an ordinary label; the panel's alignColumns sets its
 * horizontal alignment to follow the locale's text direction.
 */
package com.calvovia.csv.viewer;

import javax.swing.table.DefaultTableCellRenderer;

class AlignedTableCellRenderer extends DefaultTableCellRenderer
{
    final XmlViewerPanel owner;

    AlignedTableCellRenderer(XmlViewerPanel owner)
    {
       this.owner = owner;
    }


   @Override
   public void setValue(Object obj)
   {
      super.setValue(obj);
   }//setValue
}
