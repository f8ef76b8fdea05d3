package com.calvovia.xmleditor;

import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.UIBridge;
import bibliothek.gui.dock.util.UIValue;

/**
 * A bridge which will paint a watermark onto the working area. Other stations keep the given paint.
 *
 */
class WorkingAreaBackgroundBridge implements UIBridge
{
	final CWorkingArea workingArea;
	final XmlEditorFrame frame;
	
    /**
     * Constructs a new WorkingAreaBackgroundBridge
     * @param area the corresponding working area
     */
    WorkingAreaBackgroundBridge(XmlEditorFrame frame, CWorkingArea area)
    {
    	this.frame = frame;
        workingArea = area;
    }

    /**
     * Installs the logo paint on the working area's station and the given paint elsewhere.
     */
    public void applyBackground( String key, BackgroundPaint paint, UIValue value )
    {
        StationBackgroundComponent settings = (StationBackgroundComponent)value;
        if (workingArea.getStation() == settings.getStation())
        {
            value.set( new LogoBackgroundPaint(frame) );
        }
        else
        {
            value.set(paint);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void remove( String key, UIValue value )
    {
        // no notification needed
    }

    /**
     * {@inheritDoc}
     */
    public void add( String key, UIValue value )
    {
        // nothing to do
    }

	@Override
	public void set(String key, Object copy, UIValue value) 
	{
		applyBackground( key, (BackgroundPaint) copy, value);
	}
}
