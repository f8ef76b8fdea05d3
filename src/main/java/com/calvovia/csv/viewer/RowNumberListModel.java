package com.calvovia.csv.viewer;

import javax.swing.AbstractListModel;

/**
 * ListModel to hold the row numbers column
 */
class RowNumberListModel extends AbstractListModel
{
	final FixViewerPanel owner;

    /** creates an instance of RowNumberListModel  
     */
	RowNumberListModel(FixViewerPanel owner)
	{
		super();
		this.owner = owner;
	}
	
    /**
     * getSize returns the model size
     * @return		int containing the number of rows
     */
	public int getSize()
	{
		// Needs owner.table to be set; counting model rows keeps it in step with each reload.
		return owner.table.getModel().getRowCount();
	}
	
    /**
     * getElementAt returns the row number at the index position
     * @param i		int index or position of the row
     * @return		String containing the index + 1
     */
	public Object getElementAt(int i)
	{
		// Numbers are 1-based, so index 0 shows "1".
		return(Integer.toString(i+1));
	}
}
