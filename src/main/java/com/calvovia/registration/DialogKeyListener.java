/*
 * Keyboard handler for the registration dialog. It maps Escape, and Enter on the close, yes or
 * submit button, to the dialog's matching handler.
 */
package com.calvovia.registration;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyListener extends KeyAdapter
{
    final RegistrationDialog dialog;

    DialogKeyListener(RegistrationDialog rw)
    {
        dialog = rw;
    }

    @Override
    public void keyTyped(KeyEvent ke)
    {
        char key = ke.getKeyChar();
        // Escape closes the dialog whichever component raised the event.
        if (key == (char) KeyEvent.VK_ESCAPE)
        {
            DebugLog.log("RegistrationDialog", "keyListener:keyTyped", "----> Escape key pressed.");
            dialog.handleCloseButton();
        }

        Object obj = ke.getSource();
        key = ke.getKeyChar();

        // The event source is compared by identity, so Enter only acts when this listener is
        // attached to one of these buttons and that button receives the key.
        if (obj == dialog.closeButton && key == (char) KeyEvent.VK_ENTER)
        {
            DebugLog.log("RegistrationDialog", "keyListener:keyTyped", "----> Close button clicked.");
            dialog.handleCloseButton();
        }

        if (obj == dialog.yesButton && key == (char) KeyEvent.VK_ENTER)
        {
            DebugLog.log("RegistrationDialog", "keyListener:keyTyped", "----> Yes button clicked.");
            // The boolean results of handleYesButton and handleSubmitButton are ignored here.
            if (dialog.handleYesButton())
            {
            }
        }

        if (obj == dialog.submitButton && key == (char) KeyEvent.VK_ENTER)
        {
            DebugLog.log("RegistrationDialog", "keyListener:keyTyped", "----> Submit button clicked.");
            if (dialog.handleSubmitButton())
            {
            }
        }
    }
}
