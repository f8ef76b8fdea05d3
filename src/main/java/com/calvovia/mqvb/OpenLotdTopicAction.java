/*
 * Opens the topic chosen in the main frame's topic selector and then refreshes it. With a
 * selection, it builds a TopicPanel and stores it on the frame before openTopic runs with false.
 * It then docks the panel and updates the status, menus and titles. Without a selection only the
 * refresh happens, and the selector stays set.
 */
package com.calvovia.mqvb;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;
import com.calvovia.attributes.OpenTopicAttributes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenLotdTopicAction extends AbstractAction 
{
	final MainFrameActions mainFrame;
    
    OpenLotdTopicAction(MainFrameActions frame) 
    { 
    	super();
    	this.mainFrame = frame; 
    }

    @Override
    public void actionPerformed(ActionEvent event) 
    {
		DebugLog.log("MainTableFrame", "OpenTopicForLOTD:actionPerformed", "");
		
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
			mainFrame.openTopic(qSettings, otd, false);
			// The cast throws ClassCastException unless mainFrame.dockable is a
			// DefaultMultipleCDockable.
			mainFrame.topicPanel.attachDockable((DefaultMultipleCDockable) mainFrame.dockable);
			mainFrame.setStatusModel(mainFrame.queueOptions);
			mainFrame.rebuildMenus();
			if (mainFrame.showDetails)
				mainFrame.setTitles(mainFrame.titleText, mainFrame.topicString);
		}
		// Runs even without a selection, using the attributes and settings read before the check.
		mainFrame.refreshTopic(qSettings, otd);
    }
}
