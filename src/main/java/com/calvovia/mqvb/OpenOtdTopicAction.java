/*
 * Opens the topic chosen in the main frame's topic selector with the same steps as
 * OpenLotdTopicAction, except that it passes true to openTopic, skips the refresh and clears the
 * selector afterwards. The new TopicPanel is stored on the frame before openTopic runs and is
 * docked after it. The status and menus are then updated, and the titles too if details are shown.
 */
package com.calvovia.mqvb;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenOtdTopicAction extends AbstractAction 
{
	final MainFrameActions mainFrame;
    
    OpenOtdTopicAction(MainFrameActions frame) 
    { 
    	super();
    	this.mainFrame = frame; 
    }

    @Override
    public void actionPerformed(ActionEvent event) 
    {
		DebugLog.log("MainTableFrame", "OpenTopicForOTD:actionPerformed", "");
		
		OpenTopicAttributes otd = mainFrame.topicSelector.getOpenTopicAttributes();
		QueueSettings qSettings = mainFrame.topicSelector.getQueueSettings();
		if (mainFrame.topicSelector.hasSelection())
		{
			mainFrame.topicPanel = new TopicPanel(otd, 
					   		      				  qSettings, 
					   		                      mainFrame.favorites,
					   		                      mainFrame,
					                              mainFrame.queueManager,
					                              mainFrame.queueOptions,
					                              mainFrame.topicOptions,
					                              mainFrame.bundle,
					                              mainFrame);
			mainFrame.openTopic(qSettings, otd, true);
			// The cast throws ClassCastException unless mainFrame.dockable is a
			// DefaultMultipleCDockable.
			mainFrame.topicPanel.attachDockable((DefaultMultipleCDockable) mainFrame.dockable);
			mainFrame.setStatusModel(mainFrame.queueOptions);
			mainFrame.rebuildMenus();
			if (mainFrame.showDetails)
				mainFrame.setTitles(mainFrame.titleText, mainFrame.topicString);
		}
		// Cleared on every call, selection or not, so the next use of mainFrame.topicSelector sees
		// null until it is set again.
		mainFrame.topicSelector = null;
    }
}
