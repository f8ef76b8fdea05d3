/*
 * Runs when the report dialog's file chooser confirms a file. It copies the file's absolute path
 * into the path field, stores the chooser's directory as the last report directory, then clears
 * the chooser reference.
 */
package com.calvovia.dialogs;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveFileAction extends AbstractAction {
    final ReportMessagesDialog dialog;

    SaveFileAction(ReportMessagesDialog emd) {
        this.dialog = emd;
    }
    
	/**
     * Put the chosen file into the path field and remember its directory
     */	
	@Override
	public void actionPerformed(ActionEvent e) {
		DebugLog.log("ReportMessagesDialog", "Save_FC:actionPerformed", "");
        this.dialog.filePathField.setText(this.dialog.fileChooser.getSelectedFile().getAbsolutePath());
        this.dialog.settings.setLastReportDir(this.dialog.fileChooser.getCurrentDirectory().toString());
        this.dialog.fileChooser = null;
	}
}
