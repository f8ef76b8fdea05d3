/*
 * Provides an icon-only button that draws no visible border at rest and swaps borders on mouse
 * activity: a raised bevel while hovered, a lowered bevel while pressed, and the empty border
 * again on release or exit. It listens to its own mouse events, and the border is the only state
 * those events change.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

//--------------------------------------------------------------------------------------------------
public class ImageRolloverButton extends JButton implements MouseListener
{
    //----------------------------------------------------------------------------------------------
    protected Border hoverBorder = new BevelBorder(BevelBorder.RAISED);
    /**
     * Subclasses can reassign these protected borders; each mouse handler reads its field when it
     * fires, so a change takes effect on the next event.
     */
    protected Border pressedBorder = new BevelBorder(BevelBorder.LOWERED);
    /**
     * BevelBorder has 2-pixel insets, so this 2-pixel empty border keeps the icon from shifting
     * when borders swap.
     */
    protected Border normalBorder = new EmptyBorder(2,2,2,2);
		
	//----------------------------------------------------------------------------------------------
	public ImageRolloverButton(String imageFile, String toolTip, String command, ActionListener listener, boolean enabled, Dimension dim)
	{
	    super(new ImageIcon( AppResources.class.getResource(imageFile)));
		
	    setBorder(normalBorder);
	    setMargin(new Insets(1,1,1,1));
	    
	    setOpaque(false);
	    setActionCommand(command);
	    setPreferredSize(dim);
	    if (enabled == false)
	    	setEnabled(enabled);		
	    setToolTipText(toolTip);
	    addActionListener(listener);
	    addMouseListener(this);
	    // Clicking does not take keyboard focus from the component that had it.
	    setRequestFocusEnabled(false);
	}
	
    //----------------------------------------------------------------------------------------------
    public float getAlignmentY() 
    { 
	     // Fixed at 0.5 so layouts that honour alignment, such as BoxLayout, centre the button
	     // vertically.
	     return 0.5f; 
    }
    
    //----------------------------------------------------------------------------------------------
	public void mousePressed(MouseEvent e)
	{
	    setBorder(pressedBorder);
	}

    //----------------------------------------------------------------------------------------------
	public void mouseReleased(MouseEvent e)
	{
		// Returns to the plain border even while the pointer is still over the button; the hover
		// bevel comes back only on the next enter.
		setBorder(normalBorder);
	}

    //----------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e) { }

    //----------------------------------------------------------------------------------------------
	public void mouseEntered(MouseEvent e)
	{
	    setBorder(hoverBorder);
	}

    //----------------------------------------------------------------------------------------------
	public void mouseExited(MouseEvent e)
	{
	    setBorder(normalBorder);
	}
}
//--------------------------------------------------------------------------------------------------
