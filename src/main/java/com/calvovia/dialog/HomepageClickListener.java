/*
 * Opens a fixed home page through BrowserLauncher when the About dialog's homepage label is
 * clicked with any button.
 */
package com.calvovia.dialog;

import com.calvovia.common.ui.util.BrowserLauncher;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Manages hyperlink events (mouse click) for the homepage link.
 *
 */
class HomepageClickListener extends MouseAdapter
{
	/**
	 * Held only to mirror the other listeners; mouseClicked does not read it.
	 */
	final AboutDialog aboutDialog;

	HomepageClickListener(AboutDialog aboutDialog)
	{
		this.aboutDialog = aboutDialog;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		BrowserLauncher.openUrl("https://www.vendor.example");
   }
}
