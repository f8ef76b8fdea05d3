/*
 * Builds the row of Save, Cancel and Test buttons used at the bottom of each profile dialog tab.
 * All three buttons get one common size, taken from the widest localized label. Each button sends
 * its actions to the parent dialog and forwards key events to the supplied listener.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.swing.ImageButton;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class ActionButtonsPanel extends JPanel
{
    public ActionButtonsPanel(JDialog parent, JPanel panel, ResourceBundle bundle, KeyListener key_listener)
    {
    	int save_length   = ButtonSizer.getTextWidth(bundle.getString("button.save"), new JButton());
    	int cancel_length = ButtonSizer.getTextWidth(bundle.getString("button.cancel"), new JButton());
    	int test_length   = ButtonSizer.getTextWidth(bundle.getString("button.test"), new JButton());
    	
    	// Width is the largest of the three label widths plus 55, with a floor of 90. For example,
    	// widths 40, 52 and 30 give 107, while 20, 25 and 30 give 85, which is raised to 90.
    	int width = save_length;
    	if (cancel_length > width)
    	{
    		width = cancel_length;
    	}
    	if (test_length > width)
    	{
    		width = test_length;
    	}
    	width += 55;
    	
    	if (width < 90)
    		width = 90;
    	
        Dimension buttonDims = new Dimension(width, 25);
        LC lc = new LC().alignX("right");
        AC ac = new AC();
        AC ar = new AC();
        setLayout(new MigLayout(lc, ac, ar));

        // The parent dialog must implement ActionListener, or these casts throw
        // ClassCastException.
        JButton save = new ImageButton(bundle.getString("button.save"), (ActionListener) parent, "images/16/media-floppy-3.5-2.png", buttonDims, true, "SaveFile");
        this.add(save);
        
        JButton cancel = new ImageButton(bundle.getString("button.cancel"), (ActionListener) parent, "images/16/dialog-disable.png", buttonDims, true, "Cancel");
        this.add(cancel);

        JButton test = new ImageButton(bundle.getString("button.test"), (ActionListener) parent, "images/16/lighting.png", buttonDims, true, "Test");
        this.add(test);

        // The listener is attached to each button so that keys typed while a button has focus
        // still reach it.
        save.addKeyListener(key_listener);
		cancel.addKeyListener(key_listener);
		test.addKeyListener(key_listener);
    }
}
