/*
 * Action handler for the title's toggle button: it prints a line to standard output and flips the
 * owning panel's fold state.
 */
package com.calvovia.docking.fold;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FoldTitleButtonListener implements ActionListener
{
	final FoldTitle owner;

	FoldTitleButtonListener(FoldTitle owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		System.out.println("button.addActionListener fired");
		owner.foldPanel.toggleFoldState();
	}
}
