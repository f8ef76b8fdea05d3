/*
 * Shows a hand cursor while the pointer is over the title bar, and puts back the default cursor
 * when it leaves.
 */
package com.calvovia.docking.fold;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FoldTitleCursorListener extends MouseAdapter
{
	final FoldTitle owner;

	FoldTitleCursorListener(FoldTitle owner)
	{
		super();
		this.owner = owner;
	}

	public void mouseEntered(MouseEvent evt)
	{
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void mouseExited(MouseEvent evt)
	{
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
