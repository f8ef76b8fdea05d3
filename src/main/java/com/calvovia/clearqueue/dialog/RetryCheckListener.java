/*
 * Toggles the dialog's destination inputs with the retry checkbox. Retrying to the original
 * destination disables manual queue name entry and the queue list.
 */
package com.calvovia.clearqueue.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetryCheckListener implements ActionListener {
	final ForwardQueueDialog dialog; 
	
	RetryCheckListener(ForwardQueueDialog forwardQueueDialog)
    {
    	dialog = forwardQueueDialog;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog.retryCheckBox.isSelected()) {
			dialog.qNameLabel.setEnabled(false);
			dialog.qNameField.setEnabled(false);
			// Checking retry forces DLH removal on. Unchecking retry leaves that box as it is.
			dialog.removeDlhCheckBox.setSelected(true);
			dialog.queueListPanel.disableControls();
		} else {
			dialog.qNameLabel.setEnabled(true);
			dialog.qNameField.setEnabled(true);
			dialog.queueListPanel.enableControls();
		}

	}

}
