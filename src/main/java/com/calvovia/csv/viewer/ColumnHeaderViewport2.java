package com.calvovia.csv.viewer;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Column header viewport whose preferred height is the
 * panel's header height.
 * 
 */
class ColumnHeaderViewport2 extends JViewport 
{
	final FixedWidthViewerPanel owner;
	
    ColumnHeaderViewport2(FixedWidthViewerPanel fileViewerPanel2) 
    {
        super();
        owner = fileViewerPanel2;
    }

    public Dimension getPreferredSize() 
    {
    	Dimension d = super.getPreferredSize();
        // Only the height is overridden, and it is the static value last set by any panel. The
        // width still comes from the header view.
        d.height = FixedWidthViewerPanel.headerHeight;
        return d;
    }
}
