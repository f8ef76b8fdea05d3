/*
 * Each tick of the repeating zero-delay timer started by FoldPanel.setFolded lowers the owner's
 * progress by 0.2. Once it drops below zero, it clamps to 0.0, stops that timer and refreshes the
 * toggle icon. Every tick then relays out the panel.
 */
package com.calvovia.docking.fold;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Timer step that lowers the fold panel's animation progress while folding.
 */
class FoldCollapseAnimator implements ActionListener
{
	final FoldPanel owner;

	FoldCollapseAnimator(FoldPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.animationProgress -= 0.2;
		if (owner.animationProgress < 0.0)
		{
			owner.animationProgress = 0.0;
			Timer t = (Timer) e.getSource();
			t.stop();
			owner.title.updateButtonIcon();
		}
		owner.refreshLayout();
	}
}
