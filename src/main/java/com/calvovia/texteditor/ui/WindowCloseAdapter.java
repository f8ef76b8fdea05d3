/*
 * On window close, saves the window settings, then closes all files, then dismisses the frame.
 */
package com.calvovia.texteditor.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter 
{
	private final TextEditorFrame frame;
	
	WindowCloseAdapter(TextEditorFrame frame)
	{
		super();
		this.frame = frame;
	}
	
    public void windowClosing(WindowEvent evt) 
    {
        frame.saveWindowSettings();
        
    	frame.closeAllFiles();
    	frame.dismiss();
    }
}
// EOF
