package com.calvovia.mq.gui.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that runs the queue list when Enter is typed on the list button.
 *  
 */
class ListQueueKeyListener extends KeyAdapter
{
	final ListQueuePanel panel;

	ListQueueKeyListener(ListQueuePanel panel)
	{
		this.panel = panel;
	}

	public void keyTyped(KeyEvent e)
	{
    	if (e.getSource() == panel.listButton)
    	{
    		// keyTyped carries no key code, so the character is compared. VK_ENTER equals the
    		// newline character.
    		if (e.getKeyChar() == KeyEvent.VK_ENTER)
    		{
    			panel.handleListButton();
    		}
    	}
	}
}
