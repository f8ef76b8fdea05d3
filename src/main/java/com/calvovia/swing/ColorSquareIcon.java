/*
 * An Icon of fixed square size that draws a one-pixel outline in its colour, or nothing when the
 * colour is null. MenuItemFactory uses that null case as a blank spacer.
 */
package com.calvovia.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorSquareIcon implements Icon
{
	private Color color;
	private int size;
	
	public ColorSquareIcon()
	{
	   this(null, 16);
	}
	
	public ColorSquareIcon(Color c, int size)
	{
		this.color = c;
		this.size = size;
	}
	
	public void paintIcon(Component component, Graphics g, int x, int y)
	{
	   if (color != null)
	   {
         g.setColor(this.color);
         // size - 1 keeps the outline within size pixels; for size 16 it spans x to x+15.
         g.drawRect(x, y, this.size - 1, this.size - 1);
	   }
	}
	
	public int getIconWidth()
	{
		return this.size;
	}
	
	public int getIconHeight()
	{
		return this.size;
	}	
}
