/*
 * Toggles the fold state on clicks whose modifiers lack the right-button mask, so left and middle
 * clicks fold or unfold and right clicks are ignored.
 */
package com.calvovia.docking.fold;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FoldTitleMouseListener extends MouseAdapter
{
	final FoldTitle owner;

	FoldTitleMouseListener(FoldTitle owner)
	{
		super();
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent evt)
	{
		if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == 0)
		{
			owner.foldPanel.toggleFoldState();
		}
	}
}
