package com.calvovia.profile.dialog.panel;

/**
 * Shows .jar files for the send exit, as the security exit's filter does.
 */
class SendExitFileFilter extends SecurityExitFileFilter {

    SendExitFileFilter(ExitPanel owner) {
        super(owner);
    }
}
