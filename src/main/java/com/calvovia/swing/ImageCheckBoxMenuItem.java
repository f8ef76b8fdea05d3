/*
 * Creates check-box menu items, with or without an icon, that register a listener, an action
 * command, an optional mnemonic and an optional Ctrl accelerator, and that start in a given
 * selected and enabled state. Both constructors apply the same steps in the same order; only the
 * icon differs.
 */
package com.calvovia.swing;

import com.calvovia.AppResources;

import java.awt.Event;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

//--------------------------------------------------------------------------------------------------
public class ImageCheckBoxMenuItem extends JCheckBoxMenuItem
{
	//----------------------------------------------------------------------------------------------
    public ImageCheckBoxMenuItem(String text, String imageFile, ActionListener listener, String command, int mnemonic, 
    							 int accelerator, boolean selected, boolean enabled)
    {
	    super(text, new ImageIcon( AppResources.class.getResource(imageFile)));
	    addActionListener(listener);
	    // Zero means no mnemonic; any other value is narrowed to a char key code.
	    if (mnemonic != 0)
	        setMnemonic((char) mnemonic);
	    setActionCommand(command);
	    // Zero means no shortcut; otherwise the key code is paired with Ctrl, so a key code such
	    // as KeyEvent.VK_S gives Ctrl+S.
	    if (accelerator != 0)
	        setAccelerator(KeyStroke.getKeyStroke(accelerator, Event.CTRL_MASK));
	    setSelected(selected);
	    // Items start enabled, so only a false value needs applying.
	    if (enabled == false)
	        setEnabled(enabled);
    }
	
    //----------------------------------------------------------------------------------------------
    public ImageCheckBoxMenuItem(String text, ActionListener listener, String command, int mnemonic, 
    							 int accelerator, boolean selected, boolean enabled)
    {
	    super(text);
	    addActionListener(listener);
	    if (mnemonic != 0)
	        setMnemonic((char) mnemonic);
	    setActionCommand(command);
	    if (accelerator != 0)
	        setAccelerator(KeyStroke.getKeyStroke(accelerator, Event.CTRL_MASK));
	    setSelected(selected);
	    if (enabled == false)
	        setEnabled(enabled);
    }
}
//--------------------------------------------------------------------------------------------------
