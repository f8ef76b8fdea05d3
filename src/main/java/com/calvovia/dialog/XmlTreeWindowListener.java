package com.calvovia.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Capture a windowClosing event when the user clicks on the X in the top right
 * corner of the dialog and close the dialog.
 */
class XmlTreeWindowListener extends WindowAdapter
{
	final XmlTreeDialog xmlTreeDialog;

	XmlTreeWindowListener(XmlTreeDialog xmlTreeDialog)
	{
		this.xmlTreeDialog = xmlTreeDialog;
	}
	@Override
	public void windowClosing(WindowEvent event)
	{
		// Routes the title-bar close through closeDialog, so the owner is re-enabled as well.
		this.xmlTreeDialog.closeDialog();
	}
}
