package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class InquireAttributesHandler extends AbstractAction {
	final QueuePanel queuePanel;
  
	InquireAttributesHandler(QueuePanel queuePanel) {
		this.queuePanel = queuePanel;
	}
    
	@Override
	public void actionPerformed(ActionEvent ae) {
		DebugLog.log("MyJPForQ", "UpdateInquireQAttributes:actionPerformed", "");
    
		String action = ae.getActionCommand();
		// "ActionDone" stores the attributes and posts a status update to the event thread.
		// Commands other than these two are ignored.
		if (action.equals("ActionDone")) {
			if (queuePanel.inquirer != null) {
				queuePanel.inquiredAttributes = queuePanel.inquirer.getAttributes();

				SwingUtilities.invokeLater(new QueueStatusNotifier(this));
            
				// With autoRefresh off, the inquirer is cancelled after its first result.
				if (queuePanel.autoRefresh == false) {
					queuePanel.inquirer.cancel();
				} // end-if - check for a one shot only
			} // end-if - check for null
		} else if (action.equals("ActionError")) { // end-if - check for 'ActionDone'
			// With the inquirer dropped, later "ActionDone" events do nothing.
			queuePanel.inquirer = null;
		} // end-if - check for 'ActionError'
	} // end-method - actionPerformed
}
