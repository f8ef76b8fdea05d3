/*
 * Paints a dock station background in two layers: the component's own background first, then an
 * image on top. Because install and uninstall do nothing, no state is kept between paints.
 */
package com.calvovia.hexeditor.listeners;

import bibliothek.gui.dock.util.BackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.PaintableComponent;

import com.calvovia.AppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

class GlassBackgroundPaint implements BackgroundPaint
{
    final HexEditorFrame frame;

    GlassBackgroundPaint(HexEditorFrame hexeditorframe)
    {
        frame = hexeditorframe;
    }
    
	//=========================================================================
    public void install(BackgroundComponent bg)
    {
    }

	//=========================================================================
    public void uninstall(BackgroundComponent bg)
    {
    }
    
	//=========================================================================
    public void paint(BackgroundComponent bgcomp, PaintableComponent pcomp, Graphics graphics)
    {
        pcomp.paintBackground(graphics);
        Component comp = pcomp.getComponent();
        // The image is loaded again from AppResources' class resources on each paint call.
        ImageIcon icon = new ImageIcon(AppResources.class.getResource("images/glass_keyboard.png"));
        // Centres the image assuming it is 250 pixels wide. A component 850 pixels wide gives x =
        // 300, and one narrower than 250 gives a negative x.
        int x = (comp.getWidth()-250)/2;
        int y = 28;
        graphics.drawImage(icon.getImage(), x, y, comp);
    }
}
