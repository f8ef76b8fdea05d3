/*
 * Runs after a file is picked in the frame's shared file chooser. It remembers the directory,
 * loads the file, and adds it to the recent list only when loading succeeds. It then clears the
 * chooser in every case, so a new one is needed for the next use.
 */
package com.calvovia.xmleditor;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenFileAction extends AbstractAction
{
	final XmlEditorFrame frame;
	
	OpenFileAction(XmlEditorFrame frame)
    {
		super();
    	this.frame = frame;
    }
	
	public void actionPerformed(ActionEvent e) 
	{
		DebugLog.log("XMLEditorFrame", "Open_FC:actionPerformed", "");

		this.frame.preferences.setLastUserDir(this.frame.fileChooser.getCurrentDirectory().toString());
		
		String loadXmlFilename = this.frame.fileChooser.getSelectedFile().getAbsolutePath();
		if (this.frame.loadDocument(loadXmlFilename))
		{
			this.frame.updateRecentFiles(loadXmlFilename);
		}
		this.frame.fileChooser = null;
	}
}
