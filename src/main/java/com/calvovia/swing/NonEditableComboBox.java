/*
 * Builds a read-only combo box from an array of items, with a starting index, preferred size,
 * enabled state and optional listener, and aligns the rendered text to the default locale's
 * reading direction. Every shorter constructor supplies the defaults (index 0, a 50x25 size,
 * enabled) and delegates to the five-argument one. disableEditing goes further and strips mouse
 * handling, so clicking cannot open the list.
 */
package com.calvovia.swing;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

//--------------------------------------------------------------------------------------------------
public class NonEditableComboBox extends JComboBox
{
    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener)
    {
		this(args, listener, 0, new Dimension(50,25), true);
	}
    
    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, int index)
    {
		this(args, listener, index, new Dimension(50,25), true);
	}
    
    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, boolean enabled)
    {
		this(args, listener, 0, new Dimension(50,25), enabled);
	}

    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, int index, boolean enabled)
    {
		this(args, listener, index, new Dimension(50,25), enabled);
	}

    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, int index, Dimension dim)
    {
		this(args, listener, index, dim, true);
	}
    
   //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, Dimension dim)
    {
		this(args, listener, 0, dim, true);
	}
    
    //----------------------------------------------------------------------------------------------
    public NonEditableComboBox(Object[] args, ActionListener listener, int index, Dimension dim, boolean enabled)
    {
        super(args);
        // The box is not editable, so the user picks only from the listed items and no free text
        // can be typed.
        setEditable(false);      
        setEnabled(enabled);
        
		if (args == null || args.length == 0)
		{
			// don't mess with the index no values were passed in
		}
		else if (index <= (args.length-1))
		{
			setSelectedIndex(index);
		}
		else
		{
			setSelectedIndex(0);		
		}
		
		setPreferredSize(dim);
        // Added after the initial selection, so setting the starting index does not notify the
        // listener.
        if (listener != null)
            addActionListener(listener);
        
        // The cast relies on the default renderer being a JLabel; right-to-left locales such as
        // Arabic get right-aligned text.
        if( ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() )       
        	((JLabel)getRenderer()).setHorizontalAlignment(javax.swing.JLabel.LEFT);
        else 
        	((JLabel)getRenderer()).setHorizontalAlignment(javax.swing.JLabel.RIGHT);
	}
    
    //----------------------------------------------------------------------------------------------
	public void disableEditing()
    {
		((JTextField)getEditor().getEditorComponent()).setEditable(false);
		// Removing every mouse listener, including the look-and-feel's own, stops clicks on the
		// box from opening the popup.
		MouseListener[] mouseListener = getMouseListeners();
		for (MouseListener listener : mouseListener)
		{
		    removeMouseListener(listener);
		}
		Component[] components = getComponents();
		for (Component component : components)
		{
		    // The arrow button is a child AbstractButton with its own listeners, so it is disabled
		    // and stripped as well.
		    if (component instanceof AbstractButton)
		    {
			    AbstractButton button = (AbstractButton) component;
			    button.setEnabled(false);
			    mouseListener = button.getMouseListeners();
				for (MouseListener listener : mouseListener)
				{
				    button.removeMouseListener(listener);
				}
		    }
		}
    }
}
