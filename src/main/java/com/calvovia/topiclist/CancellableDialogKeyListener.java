/*
 * Closes the owning TopicListDialog through cleanUp when Escape (character 0x1B) is typed in any
 * component this listener is attached to.
 */
package com.calvovia.topiclist;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CancellableDialogKeyListener extends KeyAdapter
{
	final TopicListDialog parentDialog;

	CancellableDialogKeyListener(TopicListDialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	public void keyTyped(KeyEvent event)
	{
		if (event.getKeyChar() == '\u001b')
		{
			this.parentDialog.cleanUp();
		}
	}
}
