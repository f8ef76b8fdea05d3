/*
 * Tracks one editor dockable and its document, and keeps the frame's shared currentDockable and
 * currentDocument fields in step with focus and closing. On focus gain this pair becomes current
 * and the title is refreshed. On closing, a modified document is offered for saving, and the
 * frame's current pair is cleared if it was this one. visibilityChanged looks for any other
 * dockable in the working area and disables the frame's buttons when there is none. The remaining
 * callbacks only log.
 */
package com.calvovia.xmleditor;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.event.CDockableStateListener;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.event.CVetoClosingEvent;
import bibliothek.gui.dock.common.event.CVetoClosingListener;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.common.mode.ExtendedMode;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.codec.ui.editor.EditorDocument;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * observer so the Frame can disable buttons and such when there are no Dockable's
 * visible...
 *
 */
class DockableEventListener implements CDockableStateListener, CFocusListener, CVetoClosingListener
{
	/**
	 * The setters can replace the dockable and the document, and every callback uses whichever
	 * pair is held when it runs.
	 */
	private DefaultMultipleCDockable 	dockable = null;
	private EditorDocument				document = null;
	
	final XmlEditorFrame frame;
	
	/**
	 * Used only in log messages.
	 */
	private int tabIndex = 0;
	
	public DockableEventListener(XmlEditorFrame frame, DefaultMultipleCDockable dockable, EditorDocument document, int tabIndex)
	{
		this.frame = frame;
		this.dockable = dockable;
		this.document = document;
		this.tabIndex = tabIndex;
		DebugLog.log("XMLEditorFrame", "MyDockableListener:<init>", "");
	}

	public void focusGained(CDockable dockable)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:focusGained", "[" + this.tabIndex + "]");
		
		// The argument is ignored and the stored pair is used, so this listener must be registered
		// on its own dockable.
		this.frame.currentDockable = this.dockable;
		this.frame.currentDocument = this.document;
		
		this.frame.refreshTitle();
    }
	
	public void focusLost(CDockable dockable)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:focusLost", "[" + this.tabIndex + "]");
    }
	
	public void closed(CVetoClosingEvent arg0)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:closed", "[" + this.tabIndex + "] - arg0.getDockableCount=" + arg0.getDockableCount());
		// Expects the event to carry at least one dockable of type DefaultMultipleCDockable;
		// otherwise the cast fails.
		Component c = ((DefaultMultipleCDockable) arg0.getDockable(0)).intern().getComponent();
		DebugLog.log("XMLEditorFrame", "MyDockableListener:closed", "c.getName()=" + c.getName());
    }

	public void closing(CVetoClosingEvent e)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:closing", "");
		// This dockable's own document is asked about, which need not be the focused one.
		if (this.document.isModified())
		{
			int choice = JOptionPane.showConfirmDialog(this.frame, this.document.getName() + " has changed since you open it.\nDo you want to save it?", "Warning", JOptionPane.YES_NO_OPTION);
			// Answering No closes without saving, because the close itself is never vetoed here.
			if (choice == JOptionPane.YES_OPTION) 
			{
				this.document.save(true);
			}
		}
		// The pair is cleared only when this document is current, so closing a background tab
		// leaves the focused pair in place.
		if (this.frame.currentDocument == this.document)
		{
			this.frame.currentDockable = null;
			this.frame.currentDocument = null;
		}
		
	    DebugLog.log("XMLEditorFrame", "MyDockableListener:closing", "[" + this.tabIndex + "]");
    }

	public void visibilityChanged(CDockable arg0)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:visibilityChanged", "[" + this.tabIndex + "]");
		
		boolean anyVisible = false;
		
		int tc = this.frame.dockControl.getCDockableCount();
		DebugLog.log("XMLEditorFrame", "MyDockableListener:visibilityChanged", "[" + this.tabIndex + "] : tc=" + tc); 	        
	
		// Counts down through the frame's dockables. Any dockable in the working area other than
		// this one means something is still visible, and this one is skipped because it may be the
		// one leaving.
		for (int x = tc - 1; x >= 0; x--)
        {
			CDockable cDockable = this.frame.dockControl.getCDockable(x);
        	if (null != cDockable && cDockable.getWorkingArea() == this.frame.workingArea)
        	{
        		DebugLog.log("XMLEditorFrame", "MyDockableListener:visibilityChanged", "[" + this.tabIndex + "] found one x=" + x);
        		if (this.dockable != cDockable)
        		{
        			anyVisible = true;
        			break;
        		}
        		else
        		{
        			DebugLog.log("XMLEditorFrame", "MyDockableListener:visibilityChanged", "[" + this.tabIndex + "] : they are the same!!!");
        		}
        	}
        }
		
		DebugLog.log("XMLEditorFrame", "MyDockableListener:", "[" + this.tabIndex + "] : before anyVisible=" + anyVisible); 
		// When no other dockable remains, the buttons are disabled and garbage collection is
		// requested.
		if(anyVisible == false)
		{
			this.frame.disableButtons();
			System.gc();
		}
	}

	public void extendedModeChanged(CDockable arg0, ExtendedMode arg1)
	{
		DebugLog.log("XMLEditorFrame", "MyDockableListener:extendedModeChanged", "[" + this.tabIndex + "]");
	}

	public void setDockable(DefaultMultipleCDockable dockable) 
	{
		this.dockable = dockable;
	}
	
	public DefaultMultipleCDockable getDockable() 
	{
		return this.dockable;
	}

	public void setDocument(EditorDocument document) 
	{
		this.document = document;
	}
	
	public EditorDocument getDocument() 
	{
		return this.document;
	}
}
