/*
 * On window close it saves the window settings, closes every open file, and then dismisses the
 * frame.
 */
package com.calvovia.tailfile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter
{
	final TailFileFrame frame;
	
	WindowClosingListener ( final TailFileFrame frame )
	{
		this.frame = frame;
	}
	
	public void windowClosing( WindowEvent e ) 
	{
		frame.saveWindowSettings();
		frame.closeAllFiles();
		
		frame.dismiss();
	}
}
