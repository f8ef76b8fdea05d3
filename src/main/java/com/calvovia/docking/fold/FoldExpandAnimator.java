/*
 * Each tick of the repeating zero-delay timer started by FoldPanel.setFolded raises the owner's
 * progress by 0.2. Once it passes 1.0, it clamps to 1.0, stops that timer and refreshes the toggle
 * icon. Every tick then relays out the panel.
 */
package com.calvovia.docking.fold;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Timer step that raises the fold panel's animation progress while unfolding.
 */
class FoldExpandAnimator implements ActionListener
{
	final FoldPanel owner;

	FoldExpandAnimator(FoldPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.animationProgress += 0.2;
		if (owner.animationProgress > 1.0)
		{
			owner.animationProgress = 1.0;
			Timer t = (Timer) e.getSource();
			t.stop();
			owner.title.updateButtonIcon();
		}
		owner.refreshLayout();
	}
}
