/*
 * Stacks a FoldContainer's panels vertically, in the list order FoldContainer keeps. The preferred
 * size takes the widest panel's width and sums the panels' preferred heights, with a 4-pixel gap
 * between neighbours. The actual layout gives every panel the full inner width and its own
 * preferred height, starting at the top inset.
 */
package com.calvovia.docking.fold;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import com.calvovia.common.ui.util.DebugLog;

public final class FoldContainerLayout implements LayoutManager
{
	private final String TAG = "FoldContainerLayout";

	private final Dimension minimumSize;

	private int gap = 4;

	FoldContainerLayout()
	{
		DebugLog.log(TAG, "<init>", "");
		this.minimumSize = new Dimension(2, 2);
	}

	public void addLayoutComponent(String name, Component comp)
	{

	}

	public void removeLayoutComponent(Component comp)
	{

	}

	public Dimension minimumLayoutSize(Container parent)
	{
		DebugLog.log(TAG, "minimumLayoutSize", "");
		// Returns a copy so callers cannot change the stored 2×2 minimum.
		return new Dimension(minimumSize);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets ins = parent.getInsets();
		// The cast ties this layout to FoldContainer; any other parent throws ClassCastException
		// here.
		FoldContainer holder = (FoldContainer) parent;
		int compWidth = 0;
		int compHeight = 0;
		FoldPanel[] comp = holder.getFoldPanels();
		Dimension size;
		for (int i = 0; i < comp.length; i++)
		{
			size = comp[i].getPreferredSize();
			compWidth = Math.max(compWidth, size.width);
			compHeight += size.height;
			// add gap
			if (i != comp.length - 1)
			{
				compHeight += gap;
			}
		}
		// Example: panels 100×30 and 120×50 inside the container's 16/8 empty border give 120+8+8
		// = 136 wide and 30+4+50+16+16 = 116 tall; an empty container gives 16×32.
		int totalWidth = compWidth + ins.left + ins.right;
		int totalHeight = compHeight + ins.top + ins.bottom;
		return new Dimension(totalWidth, totalHeight);
	}

	public void layoutContainer(Container parent)
	{
		Insets ins = parent.getInsets();
		FoldContainer holder = (FoldContainer) parent;
		int totalHeight = parent.getSize().height - ins.top - ins.bottom;
		int totalWidth = parent.getSize().width - ins.left - ins.right;
		FoldPanel[] comp = holder.getFoldPanels();
		int compWidth, compHeight, compY = ins.top, compX = ins.left;
		for (int i = 0; i < comp.length; i++)
		{
			compWidth = totalWidth;
			compHeight = comp[i].getPreferredSize().height;
			comp[i].setBounds(compX, compY, compWidth, compHeight);
			compY += compHeight;
			// add gap between fold comps
			if (i != comp.length - 1)
			{
				compY += gap;
			}
		}
	}
}
