/*
 * Opens a mailto request through BrowserLauncher when the About dialog's email label is clicked.
 * The subject ends with that dialog's productName.
 */
package com.calvovia.dialog;

import com.calvovia.common.ui.util.BrowserLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Manages hyperlink events (mouse click) for the email link.
 *
 */
class EmailClickListener extends MouseAdapter
{
	final AboutDialog aboutDialog;

	EmailClickListener(AboutDialog aboutDialog)
	{
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Reads productName at click time and handles a click from any mouse button.
		BrowserLauncher.openMailTo("mailto:support@vendor.example?subject=Question regarding " + this.aboutDialog.productName);
   }
}
