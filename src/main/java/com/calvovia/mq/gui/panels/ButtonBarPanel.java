/*
 * Lays out a vertical button bar of six tabs beside a content area and swaps the content when a
 * tab is picked. The constructor sizes the bar from the widest localized tab title, docks it on
 * the leading side, then adds one grouped toggle button per tab through addButton. The first
 * button added is selected and shown at once; later clicks go through ButtonBarAction to
 * showPanel. It reads the owner's messages, status label and tab panels, so those must exist
 * before this panel is built.
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.AppResources;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Convenience class implementation of a button bar panel
 *  
 */
class ButtonBarPanel extends JPanel {
	final EditMDPanel owner;

	private Component currentPanel;

	public ButtonBarPanel(final EditMDPanel owner, JButtonBar bar) {
		this.owner = owner;
		DebugLog.log("EditMDPanel", "ButtonBarPanel:<init>", "");

		setLayout(new BorderLayout());

		int general_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.general"), new JToggleButton());
		int report_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.report"), new JToggleButton());
		int context_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.context"), new JToggleButton());
		int ids_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.identifiers"), new JToggleButton());
		int segm_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.segmentation"), new JToggleButton());
		int attr_w = ButtonSizer.textWidth(this.owner.messages.getString("tp.tabs.attributes"), new JToggleButton());

		int max_text = 0;

		if (report_w > general_w)
		{
			max_text = report_w;
		}
		else
		{
			max_text = general_w;
		}
		if (context_w > max_text)
		{
			max_text = context_w;
		}
		if (ids_w > max_text)
		{
			max_text = ids_w;
		}
		if (segm_w > max_text)
		{
			max_text = segm_w;
		}
		if (attr_w > max_text)
		{
			max_text = attr_w;
		}

		// Adds 24 to the widest title and enforces a floor of 90: a widest title of 50 gives 90,
		// one of 80 gives 104.
		max_text += 24;

		if (max_text < 90)
		{
			max_text = 90;
		}

		bar.setPreferredSize(new Dimension(max_text, 300));
		// Docks the bar on the leading edge for the default locale: west for left-to-right, east
		// otherwise.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			add(BorderLayout.WEST, bar);
		} else {
			add(BorderLayout.EAST, bar);
		}

		ButtonGroup group = new ButtonGroup();
		addButton(this.owner.messages.getString("tp.tabs.general"), "images/gear.png", this.owner.generalPanel, bar, group);
		addButton(this.owner.messages.getString("tp.tabs.report"), "images/report.png", this.owner.reportPanel, bar, group);
		addButton(this.owner.messages.getString("tp.tabs.context"), "images/user.png", this.owner.contextPanel, bar, group);
		addButton(this.owner.messages.getString("tp.tabs.identifiers"), "images/id_link.png", this.owner.identifiersPanel, bar, group);
		addButton(this.owner.messages.getString("tp.tabs.segmentation"), "images/segmentation.png", this.owner.segmentationPanel, bar, group);
		addButton(this.owner.messages.getString("tp.tabs.attributes"), "images/shapes.png", this.owner.attributesPanel, bar, group);
	}

	final void showPanel(Component panel) {
		DebugLog.log("EditMDPanel", "ButtonBarPanel:showIt", "");

		// Only one tab panel sits in the centre at a time, so the previous one is removed before
		// the new one is added.
		if (currentPanel != null) {
			remove(currentPanel);
		}
		currentPanel = panel;
		add(BorderLayout.CENTER, currentPanel);
		// Re-adds the owner's shared status label so it stays at the bottom under whichever panel
		// is shown.
		add(BorderLayout.SOUTH, owner.statusLabel);
		// Revalidate and repaint are needed because the child components change after the panel
		// may already be on screen.
		revalidate();
		repaint();
	}

	private void addButton(String name, String iconPath, Component panel, JButtonBar bar, ButtonGroup group) {
		DebugLog.log("EditMDPanel", "ButtonBarPanel:addButton", "");

		AbstractAction action = new ButtonBarAction(this, name, new ImageIcon(AppResources.class.getResource(iconPath)), panel);
		JToggleButton button = new JToggleButton(action);
		bar.add(button);
		group.add(button);

		// Only the first button added finds the group with no selection, so the general tab is
		// selected and shown during construction and later buttons skip this block.
		if (group.getSelection() == null) {
			button.setSelected(true);
			DebugLog.log("EditMDPanel", "actionPerformed", "");
			showPanel(panel);
		}
	}
}
