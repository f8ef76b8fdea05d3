/*
 * Shows MQDLHPanel's reason description in an OptionDialog titled with the reason code and symbol
 * when the More button is clicked. Every click reuses the panel's single textArea, which
 * setMessage fills.
 */
package com.calvovia.mq.gui.panel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import com.calvovia.dialog.OptionDialog;

class MoreButtonListener implements ActionListener
{
	final MQDLHPanel panel;

	MoreButtonListener(MQDLHPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.textArea.setEditable(false);
		panel.textArea.setLineWrap(true);
        // A Swing component has only one parent, so wrapping the same area again moves it into the
        // newest scroll pane.
        JScrollPane scrollPane = new JScrollPane(panel.textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(700, 500));
		new OptionDialog(panel.owner, scrollPane, panel.reasonCodeField.getText()+" - "+panel.reasonTextField.getText(), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null);
	}
}
