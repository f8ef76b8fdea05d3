/*
 * Builds the profile dialog's navigation: a vertical JButtonBar of six toggle buttons, each bound
 * to one of the owner's settings panels, docked on the west, or the east for right-to-left
 * locales. The constructor sizes and places the bar, then addButton gives each button a
 * ButtonBarAction and an Escape listener. Clicks come back through showComponent, which keeps one
 * settings panel in the CENTER region. The owner's messages bundle and its six panel fields must
 * be set before this constructor runs, because it reads them directly.
 */
package com.calvovia.dialogs;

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
    /**
     * Null until the first button is added; the old component is removed before its replacement
     * goes in.
     */
    private Component currentComponent;
    final QMgrAccessProfileDialog owner;

    public ButtonBarPanel(final QMgrAccessProfileDialog owner, JDialog dialog, JButtonBar bar) {
        this.owner = owner;
        DebugLog.log("QMgrAccessProfileDialog", "ButtonBarPanel:<init>", "");
        this.setLayout(new BorderLayout());
        // bar width: widest button label plus padding, at least 90
        int origPref = ButtonSizer.getPreferredWidth(owner.messages.getString("tp.tabs.general"), new JToggleButton());
        int pref = ButtonSizer.getPreferredWidth(owner.messages.getString("cb.queue_type_remote"), new JToggleButton());
        int tempPref = ButtonSizer.getPreferredWidth(owner.messages.getString("dialog.userid"), new JToggleButton());
        if (tempPref > pref) {
            pref = tempPref;
        }
        tempPref = ButtonSizer.getPreferredWidth(owner.messages.getString("dialog.exits"), new JToggleButton());
        if (tempPref > pref) {
            pref = tempPref;
        }
        tempPref = ButtonSizer.getPreferredWidth(owner.messages.getString("dialog.ssltls"), new JToggleButton());
        if (tempPref > pref) {
            pref = tempPref;
        }
        tempPref = ButtonSizer.getPreferredWidth(owner.messages.getString("dialog.ams.keystore"), new JToggleButton());
        if (tempPref > pref) {
            pref = tempPref;
        }
        // The result is the larger of the general label's width and the widest other label, plus
        // 24. General 70 and widest other 110 gives 134; general 80 with the others at most 80
        // gives 104; widths near 50 give 74, which is raised to 90 below.
        if (pref > origPref) {
            pref += 24;
        } else {
            pref = origPref + 24;
        }
        if (pref < 90) {
            pref = 90;
        }
        // BorderLayout takes only the preferred width of a side region and stretches its height,
        // so only the width set here affects the layout.
        bar.setPreferredSize(new Dimension(pref, 300));
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.add(BorderLayout.WEST, bar);
        } else {
            this.add(BorderLayout.EAST, bar);
        }
        
        // The shared group makes the toggles mutually exclusive, and its empty selection is how
        // addButton spots the first button; adding General first makes it the panel shown at
        // start.
        ButtonGroup btnGroup = new ButtonGroup();
        this.addButton(owner.messages.getString("tp.tabs.general"), "images/gear.png", owner.generalPanel, bar, btnGroup);
        this.addButton(owner.messages.getString("cb.queue_type_remote"), "images/network-server.png", owner.remotePanel, bar, btnGroup);
        this.addButton(owner.messages.getString("dialog.userid"), "images/user.png", owner.userIdPanel, bar, btnGroup);
        this.addButton(owner.messages.getString("dialog.exits"), "images/Plugin-Green.png", owner.exitsPanel, bar, btnGroup);
        this.addButton(owner.messages.getString("dialog.ssltls"), "images/ssl.png", owner.sslPanel, bar, btnGroup);
        this.addButton(owner.messages.getString("dialog.ams.keystore"), "images/application-pgp-keys.png", owner.keystorePanel, bar, btnGroup);
    }

    /**
     * revalidate and repaint are needed because removing and adding a child does not by itself
     * re-lay out or redraw the panel.
     */
    final void showComponent(Component component) {
        DebugLog.log("QMgrAccessProfileDialog", "ButtonBarPanel:showIt", "");
        if (this.currentComponent != null) {
            this.remove(this.currentComponent);
        }

        this.currentComponent = component;
        this.add(BorderLayout.CENTER, component);
        this.revalidate();
        this.repaint();
    }

    /**
     * iconPath is resolved with getResource relative to the AppResources class.
     */
    private void addButton(String label, String iconPath, Component component, JButtonBar bar, ButtonGroup btnGroup) {
        DebugLog.log("QMgrAccessProfileDialog", "ButtonBarPanel:addButton", "");
        ButtonBarAction action = new ButtonBarAction(this, label, new ImageIcon(AppResources.class.getResource(iconPath)), component);
        JToggleButton button = new JToggleButton(action);
        button.addKeyListener(new ButtonBarEscapeKeyAdapter(this));
        button.setAlignmentX(0.0F);
        bar.add(button);
        btnGroup.add(button);
        // Only the first button added finds the group empty, so only it is selected and shown
        // here; later buttons stay unselected until clicked.
        if (btnGroup.getSelection() == null) {
            button.setSelected(true);
            DebugLog.log("QMgrAccessProfileDialog", "ButtonBarPanel:addButton", "showIt");
            this.showComponent(component);
        }
    }
}
