/*
 * Content holder of a FoldPanel. While an animation is midway, it paints a veil in the
 * FoldContainer's background color over its children, with opacity equal to 1 minus progress, so
 * content fades in as progress rises and fades out as it falls.
 */
package com.calvovia.docking.fold;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.calvovia.common.ui.util.DebugLog;

public class WrapPanel extends JPanel
{
	private final String TAG = "WrapPanel";
	
	private final FoldPanel foldPanel;

	public WrapPanel(FoldPanel foldPanel)
	{
		super(new BorderLayout());
		DebugLog.log(TAG, "<init>", "");
		this.foldPanel = foldPanel;
	}

	protected void paintChildren(Graphics g)
	{
		super.paintChildren(g);
		double progress = foldPanel.getAnimationProgress();
		Container ancestor = SwingUtilities.getAncestorOfClass(FoldContainer.class, this);
		FoldContainer container = (FoldContainer) ancestor;
		// There is no veil outside a FoldContainer or at progress 0 or 1; at progress 0.2 the veil
		// is 80% opaque.
		if (ancestor == null || progress <= 0.0 || progress >= 1.0) 
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		int w = getWidth();
		int h = getHeight();
		Insets ins = getInsets();
		try {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					(float) (1.0 - progress)));
			g2.setColor(container.getBackground());
			g2.fillRect(ins.left, ins.top, w - ins.left - ins.right, h
					- ins.top - ins.bottom);
		} finally 
		{
			g2.dispose();			
		}
	}

}
