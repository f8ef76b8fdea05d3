/*
 * Runs after a Save As choice. It records the chooser's directory, then saves at once when the
 * target does not exist. Otherwise it opens a ConfirmDialog, and its OverwriteConfirmListener
 * saves only if the user agrees.
 */
package com.calvovia.xmleditor;

import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SaveAsAction extends AbstractAction
{
	final XmlEditorFrame frame;
	
	SaveAsAction(XmlEditorFrame frame)
    {
    	super();
    	this.frame = frame;
    }
	
	public void actionPerformed(ActionEvent e) 
	{
		DebugLog.log("XMLEditorFrame", "SaveAs_FC:actionPerformed", "");
		
		this.frame.preferences.setLastUserDir(this.frame.fileChooser.getCurrentDirectory().toString());
		
		String saveXmlFilename = this.frame.fileChooser.getSelectedFile().getAbsolutePath();
		File checkFile = new File(saveXmlFilename);
		if (checkFile.exists())
		{
			// The dialog is kept in fileDialogState because OverwriteConfirmListener reads the
			// answer from there. The chooser is left set so that the listener can still read the
			// selected file.
			this.frame.fileDialogState = new ConfirmDialog(this.frame, this.frame.messages.getString("popup.fileexist") + "\n" + this.frame.messages.getString("popup.overwriteit"), this.frame.messages.getString("popup.warning"), JOptionPane.YES_NO_OPTION, new OverwriteConfirmListener(this));
		}
		else
		{
			this.frame.saveAs(saveXmlFilename);
		}
	}
}
