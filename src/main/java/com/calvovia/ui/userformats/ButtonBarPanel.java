/*
 * Lays out the user formats dialog as a vertical button bar beside a content area, with one toggle
 * button per format panel. The bar's width comes from the widest button label, and it sits on the
 * west side for left-to-right locales and on the east side otherwise. Pressing a button swaps its
 * panel into the center through showPanel; the button group keeps one button selected, and the
 * first button added is selected and shown at construction.
 */
package com.calvovia.ui.userformats;

import com.calvovia.AppResources;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.l2fprod.common.swing.JButtonBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

class ButtonBarPanel extends JPanel {
	
	final UserFormatsDialog dialog;
	private Component currentPanel;

	public ButtonBarPanel(UserFormatsDialog dialog, JDialog parent, JButtonBar buttonBar) {
		super();
		this.dialog = dialog;

		setLayout(new BorderLayout());

		int maxLen = 0;
		int tmpLen = ButtonSizer.getTextWidth(this.dialog.bundle.getString("dialog.fixedwidth"), new JToggleButton());
		if (tmpLen > maxLen) maxLen = tmpLen;
		tmpLen = ButtonSizer.getTextWidth(this.dialog.bundle.getString("dialog.csv"), new JToggleButton());
		if (tmpLen > maxLen) maxLen = tmpLen;
		tmpLen = ButtonSizer.getTextWidth(this.dialog.bundle.getString("dialog.fix"), new JToggleButton());
		if (tmpLen > maxLen) maxLen = tmpLen;
		// Adds 24 pixels of room to the widest label; for example, label widths of 50, 30 and 20
		// give 74, which the floor below raises to 90.
		maxLen += 24;
		
		// Keep the button bar at least 90 pixels wide.
		if (maxLen < 90)
			maxLen = 90;
		
    	buttonBar.setPreferredSize(new Dimension(maxLen, 300));

		// Select proper orientation and placement of the button bar.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			add("West", buttonBar);
		else
			add("East", buttonBar);

		ButtonGroup group = new ButtonGroup();

		addButton(this.dialog.bundle.getString("dialog.fixedwidth"), "images/distribute-horizontal-equal.png", this.dialog.fixedWidthPanel, buttonBar, group);
		addButton(this.dialog.bundle.getString("dialog.csv"), "images/table.png", this.dialog.csvPanel, buttonBar, group);
		addButton(this.dialog.bundle.getString("dialog.fix"), "images/fix.png", this.dialog.fixPanel, buttonBar, group);
	}

	/**
	 * Shows the given panel in the center, replacing the previous one.
	 */
	final void showPanel(Component panel) {

		// Removing the old panel first keeps only one component in the center region.
		if (currentPanel != null)
			remove(currentPanel);
		currentPanel = panel;

		add("Center", currentPanel);
		revalidate();
		repaint();
	}

	/**
	 * Creates action from given parameters and appends resulting button to the
	 * button bar.
	 */
	private void addButton(String actionName, String iconLoc, Component panel, JButtonBar buttonBar, ButtonGroup group) {

		PanelSwitchAction action = new PanelSwitchAction(this, actionName, new ImageIcon(AppResources.class.getResource(iconLoc)), panel);

		JToggleButton button = new JToggleButton(action);
		// Escape is also watched on each button because key events go to the focused button rather
		// than the dialog.
		button.addKeyListener(new ButtonEscapeKeyListener(this));
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonBar.add(button);
		group.add(button);

		// Only the first button finds the group empty, so it alone is selected and shown at the
		// start.
		if (group.getSelection() == null) {
			button.setSelected(true);
			DebugLog.log("UserFormatsDialog", "ButtonBarPanel:addButton", "");
			showPanel(panel);
		}
	}
}
