/*
 * Builds a JButton that shows both a text label and an icon loaded from the classpath, and uses
 * the same text as its tooltip. Each shorter constructor fills in defaults (a 110x25 preferred
 * size, enabled) and delegates to the five-argument constructor, which does all the setup. The two
 * overloads that take a command set the action command only after that delegation returns.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//--------------------------------------------------------------------------------------------------
public class ImageButton extends JButton
{
	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName)
	{
		// Default preferred size of 110 by 25 pixels, shared by every overload that omits a
		// Dimension.
		this(text, listener, resourceName, new Dimension(110,25), true);
	}

	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName, Dimension dim)
	{
		this(text, listener, resourceName, dim, true);
	}
	
	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName, boolean enabled, String command)
	{
		this(text, listener, resourceName, new Dimension(110,25), enabled);
		setActionCommand(command);
	}

	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName, Dimension dim, boolean enabled, String command)
	{
	    this(text, listener, resourceName, dim, enabled);
	    setActionCommand(command);
	}
	
	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName, boolean enabled)
	{
		this(text, listener, resourceName, new Dimension(110,25), enabled);			
	}

	//----------------------------------------------------------------------------------------------
	public ImageButton(String text, ActionListener listener, String resourceName, Dimension dim, boolean enabled)
	{
	    // The resource name is resolved by Class.getResource relative to the AppResources class,
	    // so a name without a leading slash is looked up in that class's package.
	    super(text, new ImageIcon( AppResources.class.getResource(resourceName)));
	    setToolTipText(text);
	    setPreferredSize( dim );
	    addActionListener(listener);
	    setEnabled(enabled);
	}
}
//--------------------------------------------------------------------------------------------------
