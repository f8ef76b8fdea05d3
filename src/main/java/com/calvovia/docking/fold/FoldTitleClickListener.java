/*
 * Mouse handler that prints a line to standard output on any click and flips the fold state of the
 * title's panel.
 */
package com.calvovia.docking.fold;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FoldTitleClickListener extends MouseAdapter
{
	final FoldTitle owner;

	FoldTitleClickListener(FoldTitle owner)
	{
		super();
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent evt)
	{
		System.out.println("MouseAdapter mouseClick2 fired");
		owner.foldPanel.toggleFoldState();
	}
}
