/*
 * Sends the window's close request to the same handleCloseButton that Escape and the close button
 * use, so closing from the title bar behaves like pressing that button.
 */
package com.calvovia.registration;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter
{
    final RegistrationDialog dialog;

    DialogWindowListener(RegistrationDialog rw)
    {
        dialog = rw;
    }

    @Override
    public void windowClosing(WindowEvent we)
    {
        DebugLog.log("RegistrationDialog", "WindowAdapter:windowClosing", "----> Closed window.");

        dialog.handleCloseButton();
    }
}
