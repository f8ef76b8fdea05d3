/*
 * Runs once the second file is chosen. It resets the frame title, stores the selected file's
 * absolute path as the second path and records the chooser's directory. It then sends
 * "PerformCompareData" to the frame. The frame compares against the in-memory message when no
 * first path is set, and against the first file otherwise.
 */
package com.calvovia.visualdiff2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.calvovia.common.ui.util.DebugLog;

/**
 * Action performed when the user has selected the second file; starts the comparison.
 */

class SelectSecondFileAction extends AbstractAction {
	
	final VisualDiffFrame frame;
	
	SelectSecondFileAction(final VisualDiffFrame frame) {
		super();
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evp1) {
       	
        DebugLog.log("VisualDiffFrame", "CompareFileToFile2_FC:actionPerformed", "");

    	frame.setTitle(frame.resourceBundle.getString("jframe.visualdifference"));

    	frame.secondFilePath = frame.fileChooser.getSelectedFile().getAbsolutePath();
		frame.settings.setLastUserDir(frame.fileChooser.getCurrentDirectory().toString());

        frame.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "PerformCompareData"));
        
    }
}
