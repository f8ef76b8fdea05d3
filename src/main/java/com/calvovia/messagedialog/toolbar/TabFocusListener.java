/*
 * Restores the dialog's menu state when a docked tab gains focus. A listener built with a pane
 * index below 1000 reads the action command of the selected toolbar button and passes
 * enableMenuItems the view code that FormatAction uses for that command. Commands it does not list
 * fall back to the listener's own index, and an index of 1000 or more is always passed directly.
 * Losing focus only writes a log entry.
 */
package com.calvovia.messagedialog.toolbar;

import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;

import com.calvovia.common.ui.util.DebugLog;

class TabFocusListener implements CFocusListener {
	final MessageEditDialog dialog;
	/**
	 * The pane index given at construction; values of 1000 and above skip the command lookup.
	 */
	private int tabIndex = 0;

	/**
	 * Constructor
	 */
	public TabFocusListener(MessageEditDialog messageEditDialog, int pane) {
		dialog = messageEditDialog;
		tabIndex = pane;
		DebugLog.log("MessageEditDialog", "MyFocusListener:<init>", "");
	}
	
	public void focusGained(CDockable dockable) {

		DebugLog.log("MessageEditDialog", "MyFocusListener:focusGained", "tab=" + tabIndex);
		
		if (tabIndex < 1000) {
			// Requires a selected button in buttonGroup, since getSelection returns null when none
			// is selected.
			String command = dialog.buttonGroup.getSelection().getActionCommand();
			if ("HEXEDIT".equals(command)) {
			    dialog.enableMenuItems(700);			
			}
			else if ("HEXEBCDIC".equals(command)) {
			    dialog.enableMenuItems(700);			
			}
			else if ("XMLViewer".equals(command)) {
			    dialog.enableMenuItems(200);			
			}
			else if ("JSONViewer".equals(command)) {
			    dialog.enableMenuItems(300);			
			}
			else if ("FixedWidthViewer".equals(command)) {
			    dialog.enableMenuItems(400);			
			}
			else if ("CSVViewer".equals(command)) {
			    dialog.enableMenuItems(500);			
			}
			else if ("FIXViewer".equals(command)) {
			    dialog.enableMenuItems(600);			
			}
			else if ("None".equals(command)) {
				dialog.enableMenuItems(0);
			}
			else if ("String".equals(command)) {
				dialog.enableMenuItems(1);
			}
			else if ("MQRFH".equals(command)) {
				dialog.enableMenuItems(2);
			}
			else if ("MQRFH2".equals(command)) {
				dialog.enableMenuItems(3);
			}
			else if ("MQIIH".equals(command)) {
				dialog.enableMenuItems(4);
			}
			else if ("MQCIH".equals(command)) {
				dialog.enableMenuItems(5);
			}
			else if ("MQHSAP".equals(command)) {
				dialog.enableMenuItems(6);
			}
			else if ("SMQBAD".equals(command)) {
				dialog.enableMenuItems(7);
			}
			else if ("MQDEAD".equals(command)) {
				dialog.enableMenuItems(8);
			}
			else if ("MQXMIT".equals(command)) {
				dialog.enableMenuItems(9);
			}
			else if ("MQHDIST".equals(command)) {
				dialog.enableMenuItems(11);
			}
			else if ("MQTRIG".equals(command)) {
				dialog.enableMenuItems(12);
			}
			else if ("MQHREF".equals(command)) {
				dialog.enableMenuItems(13);
			}
			else if ("MQHWIH".equals(command)) {
				dialog.enableMenuItems(14);
			}
			else if ("OTHER".equals(command)) {
				dialog.enableMenuItems(99);
			}
			else {
				// Commands with no branch here, MQEVENT and MQHMDE among them, use this listener's
				// own index.
				dialog.enableMenuItems(tabIndex);
			}
		}
		else {
			dialog.enableMenuItems(tabIndex);
		}
	}

	public void focusLost(CDockable dockable) {
		DebugLog.log("MessageEditDialog", "MyFocusListener:focusLost", "");
	}

}
