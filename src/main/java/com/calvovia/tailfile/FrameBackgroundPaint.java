/*
 * Paints the normal background of the component and then draws an image horizontally centred near
 * its top. Install and uninstall do nothing, so the paint keeps no per-component state.
 */
package com.calvovia.tailfile;

import bibliothek.gui.dock.util.BackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.PaintableComponent;

import com.calvovia.AppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Background paint used to paint the background of the
 * center area differently.
 */
class FrameBackgroundPaint implements BackgroundPaint
{
	final TailFileFrame frame;
	
	FrameBackgroundPaint( final TailFileFrame frame )
	{
		this.frame = frame;
	}
	
    @Override
    public void install( BackgroundComponent component )
    {
        // nothing
    }

    @Override
    public void uninstall( BackgroundComponent component )
    {
        // nothing
    }

    @Override
    public void paint( BackgroundComponent origin, PaintableComponent paintable, Graphics graphics )
    {
        paintable.paintBackground( graphics );
        Component target = paintable.getComponent();

        // The icon is loaded from the class path again on every paint call.
        ImageIcon icon = new ImageIcon( AppResources.class.getResource( "images/beaver.gif" ) );
        // Centres a 165-pixel span: a 565-pixel-wide target gives x = (565 - 165) / 2 = 200.
        // Narrower targets give a negative x.
        int x = (target.getWidth() - 165) / 2;
        // Passing the target as image observer repaints it when the image data arrives.
        graphics.drawImage( icon.getImage(), x, 28, target );
    }	
}
