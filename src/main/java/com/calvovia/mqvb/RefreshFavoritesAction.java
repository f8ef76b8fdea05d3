/*
 * Rebuilds the favorites menu from scratch. It clears the menu, restores the add and organize
 * items and a separator, then adds one ObjectMenuItem per stored favorite with the main frame as
 * listener. Three favorites give 2 fixed items, a separator and 3 entries.
 */
package com.calvovia.mqvb;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.attributes.OpenQueueAttributes;
import com.calvovia.attributes.OpenTopicAttributes;
import com.calvovia.mqvb.menu.ObjectMenuItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshFavoritesAction extends AbstractAction 
{
	final MainFrameActions mainFrame;
    
    RefreshFavoritesAction(MainFrameActions frame) 
    { 
    	super();
    	this.mainFrame = frame; 
    }

    @Override
    public void actionPerformed(ActionEvent event) 
    {
		DebugLog.log("MainTableFrame", "RefreshFavorites:actionPerformed", "");
		
		mainFrame.favoritesMenu.removeAll();
        mainFrame.favoritesMenu.add(mainFrame.addFavoriteItem);
        mainFrame.favoritesMenu.add(mainFrame.organizeFavoritesItem);
        mainFrame.favoritesMenu.addSeparator();
		
        if (mainFrame.favorites != null)
        {
    		// Column 1 of each row holds the open attributes and column 2 the menu label.
    		Object rowData[][] = this.mainFrame.favorites.getFavorites();
        	int limit = mainFrame.settings.getQueueMaxNumberOfMsg();
        	
    		ObjectMenuItem item;
    		for (int i=0; i<rowData.length; i++)
    		{
    			if (rowData[i][1] instanceof OpenQueueAttributes)
    			{
    				// Queue entries take the settings' message limit as their end number before
    				// the item is built.
    				OpenQueueAttributes tempOqa = (OpenQueueAttributes) rowData[i][1]; 
    				tempOqa.setEndMsgNumber(limit);
    				item = new ObjectMenuItem(tempOqa, (String)rowData[i][2]);
    			}
    			else
    			{
    				// Any non-queue entry is cast to OpenTopicAttributes; any other type throws
    				// ClassCastException.
    				item = new ObjectMenuItem((OpenTopicAttributes) rowData[i][1], (String)rowData[i][2]);
    			}
    			this.mainFrame.favoritesMenu.add(item);
    			// the main frame opens the favourite ("OpenFavorite")
    			item.addActionListener(this.mainFrame);
    		}
        } 	
    }
}
