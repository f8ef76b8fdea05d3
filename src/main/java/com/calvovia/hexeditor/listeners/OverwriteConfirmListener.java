/*
 * Runs when the overwrite confirmation closes and saves only on a YES answer. It reads the target
 * path again from the frame's file chooser, so the chooser must still be set at that point.
 */
package com.calvovia.hexeditor.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OverwriteConfirmListener implements ActionListener
{
    final SaveAsAction saveAs;

    OverwriteConfirmListener(SaveAsAction saveasaction)
    {
		saveAs = saveasaction;
    }

	//=========================================================================
    public void actionPerformed(ActionEvent e)
    {
    	if (saveAs.frame.auxChooser.getResponse() == JOptionPane.YES_OPTION)
    	{
    		saveAs.frame.doSaveAs(saveAs.frame.fileChooser.getSelectedFile().getAbsolutePath());
    	}
    }
}
