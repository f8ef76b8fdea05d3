/*
 * Places a FoldPanel's title above its content wrapper. The preferred height is the title's height
 * plus, when the panel is not folded, the content's preferred height scaled by the animation
 * progress, so the panel grows step by step while expanding. The actual layout gives the wrapper
 * its full preferred height, or zero height while folded.
 */
package com.calvovia.docking.fold;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import com.calvovia.common.ui.util.DebugLog;

public final class FoldPanelLayout implements LayoutManager
{
	private final String TAG = "FoldPanelLayout";

	private final Dimension minimumSize;

	FoldPanelLayout()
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
		return new Dimension(minimumSize);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets ins = parent.getInsets();
		FoldPanel foldPanel = (FoldPanel) parent;
		Component title = foldPanel.getTitle();
		Component content = foldPanel.getWrapPanel();
		Dimension titleSize = title.getPreferredSize();
		Dimension contentSize = content.getPreferredSize();
		int contentAnimateHeight = getAnimatedHeight(foldPanel, content);
		int compWidth = Math.max(titleSize.width, contentSize.width);
		int compHeight = titleSize.height;
		// Once folded is set, the content adds nothing whatever the progress; unfolded, a
		// 200-pixel content at progress 0.4 adds 80 pixels.
		compHeight += (foldPanel.isFolded() ? 0 : contentAnimateHeight);
		int totalWidth = compWidth + ins.left + ins.right;
		int totalHeight = compHeight + ins.top + ins.bottom;
		return new Dimension(totalWidth, totalHeight);
	}

	public void layoutContainer(Container parent)
	{
		FoldPanel foldPanel = (FoldPanel) parent;
		Insets ins = parent.getInsets();
		Dimension d = parent.getSize();
		int totalWidth = d.width - ins.left - ins.right;
		int totalHeight = d.height - ins.top - ins.bottom;
		Component title = foldPanel.getTitle();
		Component content = foldPanel.getWrapPanel();
		int titleHeight = title.getPreferredSize().height;
		int contentHeight = getPreferredHeight(foldPanel, content);
		int titleWidth = totalWidth;
		int titleX = 0;
		int titleY = 0;
		int contentWidth = totalWidth;
		int contentX = 0;
		int contentY = titleY + titleHeight;
		title.setBounds(titleX, titleY, titleWidth, titleHeight);
		// Content height here ignores progress; only the preferred size above is animated.
		content.setBounds(contentX, contentY, contentWidth,
				(foldPanel.isFolded() ? 0 : contentHeight));
	}

	private final int getPreferredHeight(FoldPanel foldPanel, Component content)
	{
		// A null component counts as zero height.
		return (content == null ? new Dimension(0, 0) : content
				.getPreferredSize()).height;
	}

	private final int getAnimatedHeight(FoldPanel foldPanel, Component content)
	{
		int contentMaxHeight = getPreferredHeight(foldPanel, content);
		int contentAnimateHeight;
		// Flooring keeps the result at or below the full height for progress up to 1.0; the cap
		// below covers progress above 1.0.
		contentAnimateHeight = (int) Math.floor(contentMaxHeight
				* foldPanel.getAnimationProgress());
		if (contentAnimateHeight > contentMaxHeight)
		{
			contentAnimateHeight = contentMaxHeight;
		}
		return contentAnimateHeight;
	}
}
