/*
 * Runs once the first file is chosen. It stores the chooser's selected file as the frame's
 * absolute first path and records the chooser's directory as the last user directory. It then
 * sends "CompareGetFile2" back to the frame, which opens the chooser for the second file. It reads
 * frame.fileChooser, which chooseFirstFile sets.
 */
package com.calvovia.visualdiff2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Action performed when the user has selected the first file.
 */

class SelectFirstFileAction extends AbstractAction {
	
	final VisualDiffFrame frame;
	
	SelectFirstFileAction(final VisualDiffFrame frame) {
		super();
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evp1) {
       	
        DebugLog.log("VisualDiffFrame", "CompareFileToFile1_FC:actionPerformed", "");

        frame.firstFilePath = frame.fileChooser.getSelectedFile().getAbsolutePath();
		frame.settings.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());

        frame.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "CompareGetFile2"));
        
    }
}
