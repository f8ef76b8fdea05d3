package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is the action listener that is used when the browse
 * button is pressed for the trusted certificate store.
 * 
 * @see SslQMAPPanel#actionPerformed(ActionEvent) 
 *
 */
class TrustStoreBrowseListener implements ActionListener {

	final SslQMAPPanel panel; 

	TrustStoreBrowseListener(SslQMAPPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Reads the chooser stored on the panel, which is the one created by the most recent
		// browse press.
		this.panel.trustedStore.setText(this.panel.fileBrowser.getSelectedFile().toString());
	}
}
