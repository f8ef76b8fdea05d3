/*
 * Draws a one-pixel frame in a fixed color, white unless another is given, on the left, right and
 * bottom edges only. The zero top inset matches the open top edge.
 */
package com.calvovia.docking.fold;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import com.calvovia.common.ui.util.DebugLog;

public class FoldPanelBorder extends AbstractBorder
{
	private final String TAG = "FoldPanelBorder";
	
	int top = 0;

	int left = 1;

	int right = 1;

	int bottom = 1;

	private final Color color;

	public FoldPanelBorder()
	{
		this(Color.white);
		DebugLog.log(TAG, "<init>", "{1}");
	}

	public FoldPanelBorder(Color color)
	{
		this.color = color;
		DebugLog.log(TAG, "<init>", "{2}");
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Color oldColor = g.getColor();
		g.setColor(color);
		g.drawLine(0, 0, 0, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.setColor(oldColor);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(top, left, bottom, right);
	}

	/**
	 * Fills and returns the caller's Insets object instead of allocating one, with the same
	 * 0/1/1/1 values as the other overload.
	 */
	public Insets getBorderInsets(Component c, Insets i)
	{
		i.top = top;
		i.left = left;
		i.bottom = bottom;
		i.right = right;
		return i;
	}

	public boolean isBorderOpaque()
	{
		return false;
	}
}
