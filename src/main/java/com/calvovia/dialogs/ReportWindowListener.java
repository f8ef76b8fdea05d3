/*
 * Sends the window close button through dialogCleanUp, so closing the report dialog re-enables its
 * owner just as Cancel does.
 */
package com.calvovia.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ReportWindowListener extends WindowAdapter {
    final ReportMessagesDialog dialog;

    ReportWindowListener(ReportMessagesDialog emd) {
        this.dialog = emd;
    }
    
    /**
     * Listen for a Windows close button
     */    
    @Override
    public void windowClosing(WindowEvent we) {
    	this.dialog.dialogCleanUp();
    }
}
