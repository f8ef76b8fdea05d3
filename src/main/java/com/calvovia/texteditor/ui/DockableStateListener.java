package com.calvovia.texteditor.ui;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * One instance per dockable. index appears only in trace output.
 */
class DockableStateListener implements CDockableStateListener, CFocusListener, CVetoClosingListener
{
    private DefaultMultipleCDockable dockable = null;
    private TextEditorPanel textPanel = null;
    private int index = 0;
    
	private final TextEditorFrame frame;
	public DockableStateListener(TextEditorFrame frame, DefaultMultipleCDockable dockable, TextEditorPanel textPAnel, int index)
	{
		this.frame = frame;
		this.dockable = dockable;
		this.textPanel = textPAnel;
		this.index = index;
		
		DebugLog.trace("TextEditorFrame", "MyDockableListener:<init>", "");
	}
    /**
     * Notification when a {@link CDockable} gets focused/loses.
     */
    public void focusGained( CDockable dockable )
    {
    	DebugLog.trace("TextEditorFrame", "MyDockableListener:focusGained", "["+index+"]");
    	
		// Focusing a dockable makes its panel the frame's current editor. Printing, focus and
		// closing all read that field.
		frame.currentDockable = this.dockable;
		frame.currentEditor = this.textPanel;
		frame.updateTitle();
    }

    public void focusLost( CDockable dockable )
    {
    	DebugLog.trace("TextEditorFrame", "MyDockableListener:focusLost", "["+index+"]");
    }
    
    /**
     * Invoked after the {@link CDockable} was just closed.
     * @param arg0 the closing event
     */
    public void closed(CVetoClosingEvent arg0)
    {
		DebugLog.trace("TextEditorFrame", "MyDockableListener:closed", "["+index+"] - arg0.getDockableCount="+arg0.getDockableCount());
		
	    // Only logs. Assumes the event holds at least one dockable and that the first one is a
	    // DefaultMultipleCDockable.
	    Component c = ((DefaultMultipleCDockable) arg0.getDockable(0)).intern().getComponent();
	    
	    DebugLog.trace("TextEditorFrame", "MyDockableListener:closed", "c.getName()="+c.getName());
    }

    /**
     * Invoked while the {@link CDockable} gets closed or just before the 
     * value of the {@link ExtendedMode} is changed.
     * @param arg0 the source of the event
     */
    public void closing(CVetoClosingEvent arg0)
    {
		DebugLog.trace("TextEditorFrame", "MyDockableListener:closing", "");
		
    	// The prompt checks this dockable's own editor, which need not be the focused one. The
    	// event is never cancelled, so answering No still lets the close go ahead and the edits
    	// are not saved.
    	if( textPanel.getTextArea().isModified() )
    	{
    		String str =  textPanel.getTextArea().getName() + " has changed since you open it.\n";
    		str += "Do you want to save it?";

    		int result2 = JOptionPane.showConfirmDialog(frame, str, "Warning", JOptionPane.YES_NO_OPTION);		    
		    if (result2 == JOptionPane.YES_OPTION) 
		    {
		    	// save it...
		    	textPanel.getTextArea().saveFile();
		    }
    	}		

		// When this was the current editor, frame code that reads it sees null from here until
		// another dockable gains focus.
		if (frame.currentEditor == textPanel)
		{
			frame.currentDockable = null;
			frame.currentEditor = null;
		}
	    
		DebugLog.trace("TextEditorFrame", "MyDockableListener:closing", "["+index+"]");
    }

    /**
     * Invoked each time the visibility of the {@link CDockable} changes for the current 
     * working area.
     * @param arg0 the changed element
     */
    public void visibilityChanged( CDockable arg0 )
    {
		DebugLog.trace("TextEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"]");
		
		// Scans from the last dockable down to the first. Any dockable in the working area other
		// than this listener's own one counts as visible, and the scan stops at the first match.
		// This listener's own dockable never counts, whatever its visibility.
		boolean anyVisible = false;
		int tc = frame.dockControl.getCDockableCount();
		DebugLog.trace("TextEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] -tc="+tc);
		for (int i = tc-1; i >= 0; i--)
		{
			CDockable cd = frame.dockControl.getCDockable(i);
			if (cd != null)
			{ 
				if (cd.getWorkingArea() == frame.workingArea)
				{
					DebugLog.trace("TextEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : found one x="+i);
					
	                if (dockable != cd)
	                {
	                    anyVisible = true;
	                    	
	                    break;
	                }
	                else
	                {
	        			DebugLog.trace("TextEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] : they are the same!!!");
	                }
				}
			}
		}
        
        DebugLog.trace("TextEditorFrame", "MyDockableListener:visibilityChanged", "["+index+"] before anyVisible="+anyVisible);
        
        // With no other editor left in the working area, the editor controls are disabled.
        // System.gc only asks for a collection.
        if (false == anyVisible)
        {
        	frame.disableControls();
        	
        	System.gc();
        }
    }

    /**
     * Invoked when an extended-mode property has changed.
     * @param arg0 the changed element
     * @param arg1 the new extended mode
     */
    public void extendedModeChanged( CDockable arg0, ExtendedMode arg1 )
    {
		DebugLog.trace("TextEditorFrame", "MyDockableListener:extendedModeChanged", "["+index+"]");
    }

	public void setDockable(DefaultMultipleCDockable dockable) 
	{
		this.dockable = dockable;
	}

	public DefaultMultipleCDockable getDockable() 
	{
		return dockable;
	}

	public void setTextPanel(TextEditorPanel textPanel) 
	{
		this.textPanel = textPanel;
	}

	public TextEditorPanel getTextPanel() 
	{
		return textPanel;
	}
}
// EOF
