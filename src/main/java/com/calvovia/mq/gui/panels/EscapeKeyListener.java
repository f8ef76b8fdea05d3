package com.calvovia.mq.gui.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that watches for the Escape key.
 *  
 */
class EscapeKeyListener extends KeyAdapter
{
	final EditMDPanel panel;

	EscapeKeyListener(EditMDPanel panel)
	{
		this.panel = panel;
	}

	public void keyTyped(KeyEvent e) 
	{
		// keyTyped events carry no key code, so the character is compared. VK_ESCAPE equals the
		// Escape character.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
		{
			// Escape is currently ignored
		}
	}
}
