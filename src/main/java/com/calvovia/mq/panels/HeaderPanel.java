/*
 * Swing panel base whose subclasses fill default values, serialize their fields to header bytes,
 * toggle wrapping and handle action events.
 */
package com.calvovia.mq.panels;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

public abstract class HeaderPanel extends JPanel implements ActionListener {

    public abstract void setDefaultValues();

    public abstract byte[] getInternalHeader();

    public abstract void setWrapText(boolean flag);

}
