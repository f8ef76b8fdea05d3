/*
 * Validates a license key typed into the registration dialog's input popup and, when it passes,
 * stores it as the pending key and readies the dialog for submission. The text is upper-cased and
 * trimmed, then checked against a fixed order of format rules; the first rule it breaks shows one
 * error popup and stops. The input popup reference is cleared afterwards, so each confirmation
 * needs a new popup.
 */
package com.calvovia.registration;

import com.calvovia.dialog.MessageDialog;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfirmLicenseKeyAction extends AbstractAction {
	
	final RegistrationDialog dialog;
	
	ConfirmLicenseKeyAction(RegistrationDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DebugLog.log("RegistrationDialog", "ConfirmNewLicenseKey:actionPerformed", "");
		
		// Without an input popup there is no text to read, so an error is shown and the method
		// returns before clearing anything.
		if (dialog.inputDialog == null) {
			new MessageDialog(dialog, dialog.messages.getString("popup.invalidlicense") + " [A]", dialog.messages.getString("popup.error"), 0, null);
			return;
		}
		
		if (dialog.inputDialog.getResponse() == 0) {
			String newLK = dialog.inputDialog.getText().toUpperCase();
			newLK = newLK.trim();
			
			if (isValidLicenseKey(newLK)) {
				// The key itself is kept out of the log.
				DebugLog.log("RegistrationDialog", "ConfirmNewLicenseKey:actionPerformed", "New License Key: <hidden>");
				dialog.pendingLicenseKey = newLK;
				// The key becomes the license only when none is recorded yet; otherwise it stays
				// pending.
				if ("".equals(dialog.licenseData.getLicense())) {
					dialog.licenseData.setLicense(newLK);
				}
				dialog.licenseKeyField.setText(newLK);
				dialog.accessCodeField.setText("");
				dialog.daysRemainingField.setText("");
				dialog.submitButton.setEnabled(true);
				dialog.webBrowserButton.setEnabled(true);
		        dialog.emailButton.setEnabled(true);
		        dialog.shakeButton();
			}
		}
		dialog.inputDialog = null;
	}
	
	/**
	 * Returns true only for a 16-character key that differs from the current license, starts with
	 * "20", has at index 4 the same character as index 3 of the product name, has no digits in
	 * characters 4 to 7 or 12 to 15 and no uppercase letters in characters 0 to 3 or 8 to 11; each
	 * failure shows its own popup.
	 */
	private boolean isValidLicenseKey(String licenseKey) {
		boolean result = false;
		
		if ("".equals(licenseKey)) {
			new MessageDialog(dialog, dialog.messages.getString("popup.blanklicense"), dialog.messages.getString("popup.error"), 0, null);			
		}
		else if (licenseKey.equals(dialog.licenseData.getLicense())) {
			new MessageDialog(dialog, dialog.messages.getString("popup.licensekeyused"), dialog.messages.getString("popup.error"), 0, null);			
		}
		else if (licenseKey.length() != 16) {
			new MessageDialog(dialog, dialog.messages.getString("popup.errorfieldsize"), dialog.messages.getString("popup.error"), 0, null);			
		}
		else if ( ! "20".equals(licenseKey.substring(0, 2))) {
			new MessageDialog(dialog, dialog.messages.getString("popup.invalidlicense") + " [1]", dialog.messages.getString("popup.error"), 0, null);
		}
		else if (dialog.productName.charAt(3) != licenseKey.toUpperCase().charAt(4)) {
			new MessageDialog(dialog, dialog.messages.getString("popup.invalidlicense") + " [2]", dialog.messages.getString("popup.error"), 0, null);	
		}
		else if (dialog.containsAnyOf(licenseKey.substring(4, 8).trim(), "0123456789".toCharArray()) || dialog.containsAnyOf(licenseKey.substring(12).trim(), "0123456789".toCharArray())) {
			new MessageDialog(dialog, dialog.messages.getString("popup.invalidlicense") + " [3]", dialog.messages.getString("popup.error"), 0, null);	
		}
		else if (dialog.containsAnyOf(licenseKey.substring(0, 4).trim(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()) || dialog.containsAnyOf(licenseKey.substring(8, 12).trim(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray())) {
			new MessageDialog(dialog, dialog.messages.getString("popup.invalidlicense") + " [4]", dialog.messages.getString("popup.error"), 0, null);	
		}
		else {
			result = true;
		}
		
		return result;
	}
}
