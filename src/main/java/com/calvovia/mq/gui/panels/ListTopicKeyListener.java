package com.calvovia.mq.gui.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that runs the topic list when Enter is typed on the list button.
 *  
 */
class ListTopicKeyListener extends KeyAdapter
{
	final ListTopicPanel panel;

	ListTopicKeyListener(ListTopicPanel panel)
	{
		this.panel = panel;
	}

	public void keyTyped(KeyEvent e)
	{
    	if (e.getSource() == panel.listTopicsButton)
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
