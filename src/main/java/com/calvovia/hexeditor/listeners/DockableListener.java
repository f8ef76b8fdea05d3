/*
 * Ties one dockable and its ByteArrayHexDocument to the frame. Gaining focus makes that pair the
 * frame's current dockable and document and refreshes the title, and the closing veto event clears
 * both; closed, focusLost and extendedModeChanged only log. On a visibility change it scans the
 * dock control for another dockable in the frame's working area and, finding none, disables the
 * frame's controls.
 */
package com.calvovia.hexeditor.listeners;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.common.CWorkingArea;
import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.ByteArrayHexDocument;

import java.awt.Component;

class DockableListener implements CDockableStateListener, CFocusListener,
                           CVetoClosingListener
{
	/**
	 * The dockable and model are made current on focus gain, and the setters let the pair be
	 * replaced after construction.
	 */
	private DefaultMultipleCDockable dockable = null;
	private ByteArrayHexDocument model = null;
    /**
     * Used only in log messages to tell listeners apart.
     */
    private int index = 0;
    final HexEditorFrame frame;

    public DockableListener(HexEditorFrame hexeditorframe, DefaultMultipleCDockable cdockable, ByteArrayHexDocument byte_array_hex_document, int j)
    {
        super();
        frame = hexeditorframe;
		dockable = cdockable;
		model = byte_array_hex_document;
		index = j;

        DebugLog.log("HexEditorFrame", "MyDockableListener:<init>", "");
    }

    //=========================================================================
    public void focusGained(CDockable cdockable) 
    {  
        DebugLog.log("HexEditorFrame", "MyDockableListener:focusGained", "["+index+"]");

		frame.currentDockable = dockable;
		frame.hexFile = model;
		frame.updateTitle();
    }

    //=========================================================================
    public void focusLost(CDockable cdockable)
    {
        DebugLog.log("HexEditorFrame", "MyDockableListener:focusLost", "["+index+"]");
    }
    
	//=========================================================================
    public void closed(CVetoClosingEvent cVetoClosingEvent) 
    {
        DebugLog.log("HexEditorFrame", "MyDockableListener:closed", "["+index+"] - arg0.getDockableCount="+cVetoClosingEvent.getDockableCount());

    	// Only the event's first dockable is inspected, and only to log its component's name.
    	DefaultMultipleCDockable sgd = (DefaultMultipleCDockable)cVetoClosingEvent.getDockable(0);
    	Dockable internal = sgd.intern();
    	Component c = internal.getComponent();
		DebugLog.log("HexEditorFrame", "MyDockableListener:closed", "c.getName()="+c.getName());
    }

	//=========================================================================
    public void closing(CVetoClosingEvent cVetoClosingEvent) 
    {
        // Clears the frame's current dockable and document without checking whether this was the
        // focused one.
        frame.currentDockable = null;
        frame.hexFile = null;

        DebugLog.log("HexEditorFrame", "MyDockableListener:", "["+index+"] MyDockableListener: closing");
    }

	//=========================================================================
    public void visibilityChanged(CDockable cdockable) {
        DebugLog.log("HexEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"]");

        // The scan checks only membership in the frame's working area, not whether a dockable is
        // showing, and this listener's own dockable does not count.
        boolean anyVisible = false;
        int tc = frame.dockControl.getCDockableCount();
        DebugLog.log("HexEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : tc="+tc);
        
        // Scans from the last index down and stops at the first match. For example, with tc = 3,
        // where indexes 2 and 1 are in the working area and index 2 is this dockable, index 2 is
        // skipped and index 1 sets anyVisible.
        for (int x = tc - 1; x >= 0; x--) {
			CDockable dock = frame.dockControl.getCDockable(x);
			if (dock != null) {
				if (dock.getWorkingArea() == frame.workingArea) {
                    DebugLog.log("HexEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : found one x="+x);

					if (this.dockable != dock) {
						anyVisible = true;
						break;
					}
					DebugLog.log("HexEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : they are the same!!!");
				}
			}
		}

        DebugLog.log("HexEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : before anyVisible="+anyVisible);
        
        // Runs when no other dockable is left in the working area. The controls are disabled and
        // the JVM is asked to collect garbage, a request it may ignore.
        if (anyVisible == false) {
            frame.disableControls();
            System.gc();
        }
    }
    
	//=========================================================================
	public void extendedModeChanged(CDockable cdockable, ExtendedMode extendedmode) {
        DebugLog.log("HexEditorFrame", "MyDockableListener:extendedModeChanged", "["+index+"] ");
    }

	public void setDockable(DefaultMultipleCDockable cdockable) {
		dockable = cdockable;
	}

	public DefaultMultipleCDockable getDockable() {
		return dockable;
	}

	public void setModel(ByteArrayHexDocument byte_array_hex_document) {
		model = byte_array_hex_document;
	}

	public ByteArrayHexDocument getModel() {
		return model;
	}
}
