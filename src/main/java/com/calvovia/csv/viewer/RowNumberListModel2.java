/*
 * List model for the row-number column beside the table; it numbers positions from 1 and takes its
 * size from the panel's current table model.
 */
package com.calvovia.csv.viewer;

import javax.swing.AbstractListModel;

class RowNumberListModel2 extends AbstractListModel 
{
	final FixedWidthViewerPanel owner;
	
    RowNumberListModel2(FixedWidthViewerPanel fileViewerPanel2) 
    {
        super();
        owner = fileViewerPanel2;
    }

    public int getSize() 
    { 
    	return owner.viewTable.getModel().getRowCount(); 
    }
    
    public Object getElementAt(int index) 
    { 
    	return Integer.toString(index+1); 
    }    

}
