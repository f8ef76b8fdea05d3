/*
 * Background painter for a docking station. It paints the component's normal background, then
 * draws an image from the application resources near the top, centred across the width. install
 * and uninstall are empty because painting needs no per-component setup.
 */
package com.calvovia.texteditor.ui;

import bibliothek.gui.dock.util.BackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.PaintableComponent;

import com.calvovia.AppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

class ChickenBackgroundPaint implements BackgroundPaint 
{
	private final TextEditorFrame frame;
	
	ChickenBackgroundPaint(TextEditorFrame frame)
	{
		this.frame = frame;
	}
	
	public void install( BackgroundComponent component ){}
	public void uninstall( BackgroundComponent component ){}
	 
	public void paint(BackgroundComponent component, PaintableComponent paintable, Graphics g) 
	{
		paintable.paintBackground( g );
		Component c = paintable.getComponent();

		ImageIcon ic = new ImageIcon(AppResources.class.getResource("images/chickhen_typing.png"));
		// Centres a 189-pixel span: for a component 789 pixels wide, xx = (789 - 189) / 2 = 300; a
		// component narrower than 189 gives a negative x.
		int xx = (c.getWidth() - 189) / 2;
		g.drawImage(ic.getImage(), xx, 28, c);
	}
}
// EOF
