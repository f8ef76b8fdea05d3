/*
 * Runnable that gives the panel's text area keyboard focus when run, queued through invokeLater.
 */
package com.calvovia.tailfile;

class FocusRequester implements Runnable
{
	final TailFilePanel panel;

	FocusRequester(final TailFilePanel panel)
	{
		this.panel = panel;
	}

	public void run()
	{
		panel.tailArea.requestFocus();
	}
}
