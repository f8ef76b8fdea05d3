/*
 * Validates the access code typed into the registration dialog's input dialog. If the license
 * checker accepts it, stores the code together with the license key in the dialog's license data.
 * It works directly on the dialog's package-visible fields: inputDialog, licenseKeyField,
 * userIdField, accessCodeField, licenseData, messages and callbackListener. inputDialog must be
 * set before the action fires, and it is cleared at the end whatever the outcome.
 */
package com.calvovia.registration;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.diff.SystemInfo;
import com.calvovia.license.ExpiryState;
import com.calvovia.license.LicenseChecker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ConfirmAccessCodeAction extends AbstractAction
{
    /**
     * All state lives in the dialog; the action keeps none of its own.
     */
    final RegistrationDialog dialog;

    ConfirmAccessCodeAction(RegistrationDialog regDialog)
    {
        super();
        dialog = regDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        DebugLog.log("RegistrationDialog", "ConfirmAddAccessCode:actionPerformed", "");

        // Any response other than OK, such as cancel, skips validation but still reaches the reset
        // of inputDialog at the end.
        int x = dialog.inputDialog.getResponse();
        if (x == JOptionPane.OK_OPTION)
        {
            String nl = System.getProperty("line.separator");
            String code = dialog.inputDialog.getText().trim();
            // The trimmed code must be at least 32 characters long and a multiple of 4. Lengths 32
            // and 36 pass. Length 34 gives len 8, and 8 * 4 = 32 differs from 34, so it is
            // rejected.
            int len = (code.length() / 4);
            if (code.length() >= 32 && (len * 4) == code.length())
            {
                LicenseChecker lc = new LicenseChecker();
                // The checker receives the product name, the trimmed license key, the code,
                // today's date number from ExpiryState and the user name. Status 'X' and status
                // 'B' each get an error, and every other status counts as acceptance.
                char s = lc.getLicenseStatus(dialog.productName,
                                             dialog.licenseKeyField.getText().trim(),
                                             code, ExpiryState.getDateNumber(),
                                             SystemInfo.getUserName());
                if ('X' == s)
                {
                    // License expired
                    new MessageDialog(dialog, dialog.messages.getString("popup.expiredlicense")    + nl + dialog.licenseKeyField.getText().trim(), 
                                   dialog.messages.getString("popup.error"),
                                   JOptionPane.ERROR_MESSAGE, null);
                }
                else if ('B' == s)
                {
                    // Access code rejected
                    new MessageDialog(dialog, dialog.messages.getString("popup.invalidaccesscode") + nl + dialog.licenseKeyField.getText().trim() + nl +
                                           dialog.userIdField.getText() + nl + dialog.inputDialog.getText().trim(), 
                                   dialog.messages.getString("popup.error"),
                                   JOptionPane.ERROR_MESSAGE, null);
                }
                else
                {
                    try
                    {
                        DebugLog.log("RegistrationDialog", "ConfirmAddAccessCode:actionPerformed", "New Access Code: " + code);

                        // The license is stored upper-cased while the field keeps what the user
                        // typed. The code is shown in its field and stored in licenseData before
                        // the dialog hides.
                        dialog.licenseData.setLicense(dialog.licenseKeyField.getText().trim().toUpperCase());
                        dialog.accessCodeField.setText(code);
                        dialog.licenseData.setAccessCode(code);
                        dialog.hideDialog();

                        // The callback is optional. When it is set, it gets an ACTION_PERFORMED
                        // event with command GOGO_OK_DIALOG and this action as the source.
                        if (dialog.callbackListener != null)
                        {
                        	dialog.callbackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GOGO_OK_DIALOG"));
                        }
                    }
                    catch (Exception ex)
                    {
                        // A failure anywhere in the acceptance block is only logged; steps already
                        // done stay done, and no message is shown.
                        DebugLog.log("RegistrationDialog", "ConfirmAddAccessCode:actionPerformed", "Error: " + ex.getMessage());
                    }
                }
            }
            else
            {
                // Length failures are reported without consulting the checker.
                new MessageDialog(dialog, dialog.messages.getString("popup.invalidlengthaccesscode"), 
                               dialog.messages.getString("popup.error"),
                               JOptionPane.ERROR_MESSAGE, null);
            }
        }
        // Cleared on every path, including cancel and rejection. A later confirmation therefore
        // needs a fresh input dialog, and firing again without one throws a NullPointerException
        // at getResponse().
        dialog.inputDialog = null;
    }
}
