/*
 * Approve callback of the frame's file chooser. It stores the chooser's directory as the last user
 * directory, opens the selected file, adds it to the recent files, and then drops the chooser.
 */
package com.calvovia.tailfile;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class OpenFileAction extends AbstractAction 
{
	final TailFileFrame frame;
	
	OpenFileAction ( final TailFileFrame frame ) 
	{
		this.frame = frame;
	}
	
	public void actionPerformed( ActionEvent event )
	{	
	    DebugLog.log( "TailFileFrame", "Open_FC:actionPerformed", "" );
	    
	    frame.settings.setLastUserDir( frame.fileChooser.getCurrentDirectory().toString() );
	    
	    File file = frame.fileChooser.getSelectedFile();
	    
	    // A file must be selected, or getAbsolutePath fails on null.
	    String filename = file.getAbsolutePath();
	    
	    frame.openFileCommon( filename );
	    
	    frame.updateRecentFiles( filename );
	    
	    // The frame must create a new chooser before the next open.
	    frame.fileChooser = null;
	}
}
