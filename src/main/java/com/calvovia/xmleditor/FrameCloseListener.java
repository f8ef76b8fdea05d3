/*
 * When the window is closing, saves the window settings, then closes all open files, then
 * dismisses the frame, in that order.
 */
package com.calvovia.xmleditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter
{
	final XmlEditorFrame frame;
	
    FrameCloseListener(XmlEditorFrame frame)
    {
    	super();
    	this.frame = frame;
    }
    
    @Override
	public void windowClosing(WindowEvent e)
    {
    	this.frame.saveWindowSettings();
		this.frame.closeAllFiles();
        this.frame.dismiss();
    }
}
