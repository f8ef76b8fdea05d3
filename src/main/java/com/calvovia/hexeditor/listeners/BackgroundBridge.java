/*
 * Chooses the background paint for dock station backgrounds. The station of the frame's working
 * area gets a GlassBackgroundPaint, and every other station keeps the paint it was offered. Both
 * apply and set end in this same choice, while add and remove do nothing.
 */
package com.calvovia.hexeditor.listeners;

import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.station.StationBackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.UIBridge;
import bibliothek.gui.dock.util.UIValue;

class BackgroundBridge implements UIBridge
{
    final CWorkingArea workingArea;
    final HexEditorFrame frame;

    BackgroundBridge(HexEditorFrame hexeditorframe, CWorkingArea cworkingarea)
    {
    	super();
        frame = hexeditorframe;
        workingArea = cworkingarea;
    }

    //=========================================================================
    public void apply(String id, BackgroundPaint ddata, UIValue uivalue)
    {
        // The cast assumes the bridge is only consulted for station background values; any other
        // UIValue type throws ClassCastException here.
        StationBackgroundComponent sbup = (StationBackgroundComponent)uivalue;
        
        if (workingArea.getStation() == sbup.getStation())
        {
            uivalue.set(new GlassBackgroundPaint(frame));
        }
        else
        {
            uivalue.set(ddata);
        }
    }

    //=========================================================================
    public void remove(String id, UIValue uivalue)
    {
    }

    //=========================================================================
    public void add(String id, UIValue uivalue)
    {
    }

    //=========================================================================
    public void set(String id, Object obj, UIValue uivalue)
    {
        apply(id, (BackgroundPaint)obj, uivalue);                
    }
}
