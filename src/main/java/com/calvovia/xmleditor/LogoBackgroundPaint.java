package com.calvovia.xmleditor;

import bibliothek.gui.dock.util.BackgroundComponent;
import bibliothek.gui.dock.util.BackgroundPaint;
import bibliothek.gui.dock.util.PaintableComponent;

import com.calvovia.AppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * A {@link BackgroundPaint} which paints the XML logo image, horizontally centered near the top,
 * onto the background of the component that uses this {@link BackgroundPaint}.
 *
 */
class LogoBackgroundPaint implements BackgroundPaint
{
	final XmlEditorFrame frame;
	
	LogoBackgroundPaint(XmlEditorFrame frame)
	{
		this.frame = frame;
	}
	
    /* (non-Javadoc)
     * @see bibliothek.gui.dock.util.BackgroundPaint#install(bibliothek.gui.dock.util.BackgroundComponent)
     */
    public void install( BackgroundComponent component )
    {
        // can be ignored
    }

    /* (non-Javadoc)
     * @see bibliothek.gui.dock.util.BackgroundPaint#uninstall(bibliothek.gui.dock.util.BackgroundComponent)
     */
    public void uninstall( BackgroundComponent component )
    {
        // can be ignored
    }

    /* (non-Javadoc)
     * @see bibliothek.gui.dock.util.BackgroundPaint#paint(bibliothek.gui.dock.util.BackgroundComponent, bibliothek.gui.dock.util.PaintableComponent, java.awt.Graphics)
     */
    public void paint( BackgroundComponent component, PaintableComponent paintable, Graphics g )
    {
        paintable.paintBackground( g );

        //
        // load and paint the logo
        //
        Component paintableComp = paintable.getComponent();
		ImageIcon imageIcon = new ImageIcon(AppResources.class.getResource("images/xml_large.gif"));
		
		//
		// center the logo
		//
		int x = (paintableComp.getWidth() - 400) / 2;
		
		g.drawImage(imageIcon.getImage(), x, 28, paintableComp);
    }
}
