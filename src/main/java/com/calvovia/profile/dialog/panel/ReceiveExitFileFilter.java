package com.calvovia.profile.dialog.panel;

/**
 * Shows .jar files for the receive exit, as the security exit's filter does.
 */
class ReceiveExitFileFilter extends SecurityExitFileFilter {

    ReceiveExitFileFilter(ExitPanel owner) {
        super(owner);
    }
}
