/*
 * Closing the hex converter window from its title bar runs the same steps as its Exit command:
 * save window size and position, then hide and dispose the frame.
 */
package com.calvovia.tools.hexconverter;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{	
	final HexConverterFrame  hexConverterFrame;
	
	WindowCloseListener(HexConverterFrame aMvf) 
	{
		this.hexConverterFrame = aMvf;
	}

	@Override
	public void windowClosing(WindowEvent e) 
	{
		this.hexConverterFrame.saveWindowSettings();
		this.hexConverterFrame.dismiss();
	}
}
