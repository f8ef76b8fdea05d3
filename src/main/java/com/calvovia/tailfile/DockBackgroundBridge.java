/*
 * Chooses the background paint for each docking station. The station of the working area gets a
 * FrameBackgroundPaint for this frame, and every other station keeps the paint it was offered. The
 * framework's set call forwards to applyBackgroundPaint, which makes the choice; add and remove do
 * nothing, so no per-value state is kept.
 */
package com.calvovia.tailfile;

import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.UIBridge;
import bibliothek.gui.dock.util.UIValue;

/**
 * Bridge used to paint the background of the {@link CWorkingArea} specially.
 */
class DockBackgroundBridge implements UIBridge
{
	final CWorkingArea workingArea;
	final TailFileFrame frame;
	
	DockBackgroundBridge( final TailFileFrame frame, final CWorkingArea workingArea )
	{
		this.frame = frame;
		this.workingArea = workingArea;
	}

    public void applyBackgroundPaint( String type, BackgroundPaint paint, UIValue value )
    {
        // Every value passed here must be a StationBackgroundComponent, or the cast throws
        // ClassCastException.
        final StationBackgroundComponent c = (StationBackgroundComponent) value;
        // Identity comparison: only the working area's own station gets the frame image.
        if (workingArea.getStation() == c.getStation())
        {
            value.set(new FrameBackgroundPaint( frame ));
        }
        else
        {
            value.set(paint);    	        	
        }
    }
	
    @Override
    public void remove( String type, UIValue value )
    {
        // nothing
    }

    @Override
    public void add( String type, UIValue value )
    {
        // nothing
    }
    
    public void set( String type, Object descriptor, UIValue value )
    {
        applyBackgroundPaint( type, (BackgroundPaint) descriptor, value );
    }
}
