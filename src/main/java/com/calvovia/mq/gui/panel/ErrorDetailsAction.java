/*
 * Shows the owning panel's detailsArea in a scrollable, read-only dialog when the More button
 * fires. The dialog title joins the reason code field and the reason text field, for example "2085
 * - X".
 */
package com.calvovia.mq.gui.panel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import com.calvovia.dialog.OptionDialog;

class ErrorDetailsAction implements ActionListener 
{
	final MqBadPanel owner;

	ErrorDetailsAction(MqBadPanel owner) 
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		owner.detailsArea.setEditable(false);
		owner.detailsArea.setLineWrap(true);

		// Each click wraps the same detailsArea in a new scroll pane, and Swing moves a component
		// to its newest parent.
		JScrollPane scrollPane = new JScrollPane(owner.detailsArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(700, 500));

		new OptionDialog(owner.host, scrollPane, owner.reasonCodeField.getText() + " - " + owner.reasonTextField.getText(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
	}
}
