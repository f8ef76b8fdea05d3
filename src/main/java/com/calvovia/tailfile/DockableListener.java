/*
 * Binds one dockable and its panel to the frame and keeps the frame's current dockable and current
 * editor in step with them. Gaining focus makes this pair current and refreshes the frame's state.
 * Closing closes the panel's file and clears the current pair only if it was this one. Any
 * visibility change scans every dockable for another one in the working area, and disables the
 * frame's controls when none is found. The other callbacks only log.
 */
package com.calvovia.tailfile;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;

class DockableListener implements CDockableStateListener, CFocusListener, CVetoClosingListener
{
	/**
	 * Read in visibilityChanged to skip this listener's own dockable during the scan.
	 */
	private DefaultMultipleCDockable dockable = null;
	/**
	 * The panel whose file closing() closes, whichever dockable holds focus.
	 */
	private TailFilePanel            panel = null;
	/**
	 * Appears only in log messages.
	 */
	private int                      index = 0;
	
	final TailFileFrame frame;
	
	public DockableListener( final TailFileFrame frame, final DefaultMultipleCDockable dockable, final TailFilePanel panel, int index )
	{
		this.frame = frame;
		this.dockable = dockable;
		this.panel = panel;
		this.index = index;
		
		DebugLog.log( "TailFileFrame", "MyDockableListener:<init>", "" );		
	}
		
	// --- CFocusListener
	
    public void focusGained( CDockable dockable )
    {
    	DebugLog.log( "TailFileFrame", "MyDockableListener:focusGained", "[" + index + "]" );
            
    	// Both fields are set before updateState so the refresh sees the newly focused panel.
    	frame.currentDock = this.dockable;
    	frame.editor = this.panel;
    	
		frame.updateState();
    }

    public void focusLost( CDockable dockable )
    {
    	DebugLog.log( "TailFileFrame", "MyDockableListener:focusLost", "[" + index + "]" );
    }
	
	// --- CVetoClosingListener
	
	public void closed( CVetoClosingEvent arg0 )
    {
		DebugLog.log( "TailFileFrame", "MyDockableListener:closed", "[" + index + "] - arg0.getDockableCount=" + arg0.getDockableCount() );

		// how do we get to the JPanel object here?
		final DefaultMultipleCDockable d = (DefaultMultipleCDockable) arg0.getDockable( 0 );
		// Only logs the closed component's name; no frame state changes here.
		final Component c = d.intern().getComponent();
		DebugLog.log( "TailFileFrame", "MyDockableListener:closed", "c.getName()=" + c.getName() );
    }

    public void closing( CVetoClosingEvent arg0 )
    {
    	DebugLog.log( "TailFileFrame", "MyDockableListener:closing", "" );	
    	
    	// Closes the file of this dockable's own panel, which need not be the focused one.
    	panel.getTailArea().closeFile();

    	// Both are cleared when this was the current panel, and stay null until another dockable
    	// gains focus.
    	if (frame.editor == panel)
    	{
    		frame.currentDock = null;
    		frame.editor = null;
    	}

        DebugLog.log( "TailFileFrame", "MyDockableListener:closing", "[" + index + "]" );
    }

	// --- CDockableStateListener

    public void visibilityChanged( CDockable arg0 )
    {
    	DebugLog.log( "TailFileFrame", "MyDockableListener:visibilityChanged", "[" + index + "]" );
    	        
        // Stays false unless the working area holds a dockable other than this one.
        boolean other = false;

        int tc = frame.control.getCDockableCount();
        DebugLog.log( "TailFileFrame", "MyDockableListener:visibilityChanged", "[" + index + "] : tc=" + tc );
            
        // Walks from the last dockable to the first and stops at the first working-area dockable
        // that is not this one. Example: if this is the only dockable in the working area, the
        // loop ends with other false. Null entries and dockables outside the working area are
        // skipped.
        for( int x = tc-1; x >= 0; x-- )
        {
        	CDockable cd = frame.control.getCDockable( x );
            if( cd != null && cd.getWorkingArea() == frame.workingArea )
            {
            	DebugLog.log( "TailFileFrame", "MyDockableListener:visibilityChanged", "[" + index + "] : found one x=" + x );
            	
            	if( dockable != cd )
                {
            		other = true;
            		break;
                }
            	else
            	{
            		DebugLog.log( "TailFileFrame", "MyDockableListener:visibilityChanged", "[" + index + "] : they are the same!!!" );
            	}
           
             }
        }
            
        DebugLog.log( "TailFileFrame", "MyDockableListener:visibilityChanged", "[" + index + "]  before anyVisible=" + other );
               
        // The check ignores whether this dockable was shown or hidden; only the presence of
        // another working-area dockable matters.
        if( !other )
        {
        	frame.disableControls();            	
            // Requests a garbage collection after the controls are disabled.
            System.gc();
        }
    }

	public void extendedModeChanged( CDockable arg0, ExtendedMode arg1 )
    {
    	DebugLog.log( "TailFileFrame", "MyDockableListener:extendedModeChanged", "[" + index + "]" );
    }
	
	/**
	 * Rebinding changes which dockable the visibility scan skips and which one focusGained makes
	 * current.
	 */
	public void setDockable( final DefaultMultipleCDockable d )
	{
		this.dockable = d;
	}
	
	public DefaultMultipleCDockable getDockable()
	{
		return this.dockable;
	}
	
	/**
	 * Rebinding changes which panel's file closing() closes.
	 */
	public void setPanel( final TailFilePanel tfp )
	{
		this.panel = tfp;
	}
	
	public TailFilePanel getPanel()
	{
		return this.panel;
	}
}
