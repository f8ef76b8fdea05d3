/*
 * Grays the title text while the pointer is over the bar, and restores the saved defaultForeground
 * when it leaves.
 */
package com.calvovia.docking.fold;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FoldTitleHoverListener extends MouseAdapter
{
	final FoldTitle owner;

	FoldTitleHoverListener(FoldTitle owner)
	{
		super();
		this.owner = owner;
	}

	public void mouseEntered(MouseEvent evt)
	{
		owner.titleLabel.setForeground(Color.gray);
	}

	public void mouseExited(MouseEvent evt)
	{
		owner.titleLabel.setForeground(owner.defaultForeground);
	}
}
