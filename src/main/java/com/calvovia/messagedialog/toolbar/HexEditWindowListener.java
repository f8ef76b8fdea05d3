/*
 * Closing the HexEditDialog from its window frame calls closeDialog, which re-enables the owner
 * disabled by the constructor.
 */
package com.calvovia.messagedialog.toolbar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HexEditWindowListener extends WindowAdapter 
{
	final HexEditDialog dialog;

	HexEditWindowListener(HexEditDialog hexEditDialog) 
	{
		dialog = hexEditDialog;
	}

	public void windowClosing(WindowEvent windowevent)
	{
		dialog.closeDialog();
	}
}
