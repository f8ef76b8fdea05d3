package com.calvovia.profile.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is the action listener that is used when the browse
 * button is pressed for the personal certificate store.
 * 
 * @see SslQMAPPanel#actionPerformed(ActionEvent) 
 *
 */
class KeyStoreBrowseListener implements ActionListener {
	
	final SslQMAPPanel panel;
	
	KeyStoreBrowseListener(SslQMAPPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Reads the chooser stored on the panel, which is the one created by the most recent
		// browse press.
		this.panel.keyStore.setText(this.panel.fileBrowser.getSelectedFile().toString());
	}
}
