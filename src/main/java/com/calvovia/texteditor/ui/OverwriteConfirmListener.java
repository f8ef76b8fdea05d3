/*
 * Callback from the overwrite confirmation dialog. On a Yes answer stored in the frame's
 * saveChooser, it saves to the file still selected in the frame's fileChooser; any other answer
 * does nothing.
 */
package com.calvovia.texteditor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OverwriteConfirmListener implements ActionListener
{
	private final SaveAsFileAction saveAsAction;
	OverwriteConfirmListener(SaveAsFileAction saveAsAction)
	{
		this.saveAsAction = saveAsAction;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (JOptionPane.YES_OPTION == saveAsAction.frame.saveChooser.getResponse())
		{
			saveAsAction.frame.saveAsWork(saveAsAction.frame.fileChooser.getSelectedFile().getAbsolutePath());
		}
	}
}
// EOF
