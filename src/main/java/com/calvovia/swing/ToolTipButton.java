/*
 * Builds a text-only JButton whose tooltip repeats its label, with a preferred size that defaults
 * to 70x25. Shorter constructors delegate with the default size and enabled state. The two full
 * constructors differ only in whether they set an action command.
 */
package com.calvovia.swing;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

//--------------------------------------------------------------------------------------------------
public class ToolTipButton extends JButton
{
	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener)
	{
		// Default preferred size shared by every overload without a Dimension.
		this(text, listener, new Dimension(70,25), true);
	}

	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener, boolean enabled)
	{
		this(text, listener, new Dimension(70,25), enabled);
	}

	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener, boolean enabled, String command)
	{
		this(text, listener, new Dimension(70,25), enabled, command);
	}

	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener, Dimension dim)
	{
		this(text, listener, dim, true);
	}

	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener, Dimension dim, boolean enabled, String command)
	{
	    super(text);
	    // The tooltip repeats the label, so the full text can still be read on hover when the
	    // fixed width cuts it off.
	    setToolTipText(text);
	    setPreferredSize( dim );
	    // Set before the listener is added; overloads without a command leave it unset, and the
	    // button then reports its text as the action command.
	    setActionCommand(command);
	    addActionListener(listener);
	    setEnabled(enabled);
	}

	//----------------------------------------------------------------------------------------------
	public ToolTipButton(String text, ActionListener listener, Dimension dim, boolean enabled)
	{
	    super(text);
	    setToolTipText(text);
	    setPreferredSize( dim );
	    addActionListener(listener);
	    setEnabled(enabled);
	}

}
//--------------------------------------------------------------------------------------------------
