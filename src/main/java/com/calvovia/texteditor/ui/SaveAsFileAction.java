/*
 * Action run after a target is chosen for Save As. It stores the chooser's directory, then saves
 * at once through frame.saveAsWork when the file is new. When the file already exists, it opens a
 * yes/no dialog, and that dialog's listener saves only on Yes.
 */
package com.calvovia.texteditor.ui;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.common.ui.util.DebugLog;

class SaveAsFileAction extends AbstractAction 
{
	/**
	 * Package-private so that OverwriteConfirmListener can reach the frame through this action.
	 */
	final TextEditorFrame frame;
	
	SaveAsFileAction(TextEditorFrame frame)
	{
		super();
		this.frame = frame;
	}
	
    public void actionPerformed(ActionEvent e) 
    {
    	DebugLog.trace("TextEditorFrame", "SaveAs_FC:actionPerformed", "");
    	
    	frame.preferences.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());
    	
    	String filePathName = frame.fileChooser.getSelectedFile().getAbsolutePath();
    	
    	//
    	// Test if the file already exists and prompt if overwrite
    	//
    	File fileName = new File(filePathName);
    	if (fileName.exists())
    	{
    		String str = frame.resourceBundle.getString("popup.fileexist") +"\n"+ frame.resourceBundle.getString("popup.overwriteit");
    		// The dialog is kept in frame.saveChooser because the listener reads its answer from
    		// there. The fileChooser is left in place so the listener can still read the selected
    		// file.
    		frame.saveChooser = new ConfirmDialog(frame, str, frame.resourceBundle.getString("popup.warning"), JOptionPane.YES_NO_OPTION, new OverwriteConfirmListener(this));
    	}
    	else
    	{
    		frame.saveAsWork(filePathName);
    	}
    }
}
// EOF
