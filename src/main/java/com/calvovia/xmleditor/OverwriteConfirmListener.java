/*
 * Listens to the overwrite dialog that SaveAsAction opens. When the stored answer is Yes it saves
 * to the chooser's selected file; otherwise it does nothing.
 */
package com.calvovia.xmleditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OverwriteConfirmListener implements ActionListener 
{
	final SaveAsAction 	saveAsAction; 
	
	OverwriteConfirmListener(SaveAsAction saveAsAction) 
	{
		this.saveAsAction = saveAsAction;
	}
	
	public void actionPerformed(ActionEvent ae) 
	{
		if (this.saveAsAction.frame.fileDialogState.getResponse() == JOptionPane.YES_OPTION)
	    {
	    	this.saveAsAction.frame.saveAs(this.saveAsAction.frame.fileChooser.getSelectedFile().getAbsolutePath());
	    }
	}
}
