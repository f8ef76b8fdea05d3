package com.calvovia.csv.viewer;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * JViewport for the column header, with the height taken from the panel's font
 */
class ColumnHeaderViewport extends JViewport
{
	final FixViewerPanel owner;

 	/**
 	 * ColumnHeaderViewport
 	 */
	ColumnHeaderViewport(FixViewerPanel owner)
	{
		super();
		this.owner = owner;
	}
	
	/**
	 * Determine and return the preferred size
	 * @return	jd	Dimension 
	 */
	public Dimension getPreferredSize()
	{
		// Keeps the superclass width. The height is the static value shared by all panels, last
		// set by createTable.
		Dimension jd = super.getPreferredSize();
		jd.height = FixViewerPanel.rowHeaderHeight;
		return jd;
	}
}
