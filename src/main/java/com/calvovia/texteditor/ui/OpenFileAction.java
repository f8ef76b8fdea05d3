/*
 * Action run after a file is picked in the frame's file chooser. It stores the chooser's directory
 * in preferences, opens the selected file in a new editor and adds it to the recent files. Then it
 * drops the chooser.
 */
package com.calvovia.texteditor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

class OpenFileAction extends AbstractAction 
{
	private final TextEditorFrame frame;
	
	OpenFileAction(TextEditorFrame frame)
	{
		super();
		this.frame = frame;
	}
	
    public void actionPerformed(ActionEvent e) 
    {
    	DebugLog.trace("TextEditorFrame", "Open_FC:actionPerformed", "");
    	
    	frame.preferences.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());
    	
    	// getSelectedFile must be non-null, so this only works once a file is chosen.
    	String filePathName = frame.fileChooser.getSelectedFile().getAbsolutePath();
    	
    	//
    	// Open the file in a new editor
    	//
    	frame.openDocument(filePathName, false);
    	
		frame.updateRecentFiles( filePathName );
    	
    	//
    	// cleanup
    	//
    	frame.fileChooser = null;
    }
}
// EOF
