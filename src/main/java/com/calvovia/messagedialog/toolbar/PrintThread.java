/*
 * Prints the dialog's message bytes on a separate thread. messageData is read when the thread runs
 * and is decoded with the platform default charset.
 */
package com.calvovia.messagedialog.toolbar;

import com.calvovia.common.gui.support.DocumentPrinter;

class PrintThread extends Thread
{
    final HexEditDialog dialog;

	PrintThread(HexEditDialog hexEditDialog) 
	{
		dialog = hexEditDialog;
	}
	
	public void run()
	{
		new DocumentPrinter(new String(dialog.messageData)).print("MQ Message");
	}	
}
