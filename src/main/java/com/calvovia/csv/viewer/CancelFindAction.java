/*
 * Find-dialog cancel callback, also used when a search runs out of matches: it clears the panel's
 * shared search state, so the next search must go through startFind again.
 */
package com.calvovia.csv.viewer;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelFindAction extends AbstractAction
{
   final XmlViewerPanel owner;

   CancelFindAction(XmlViewerPanel owner)
   {
      this.owner = owner;
   }
   
    /**
     * Ends the search and drops the find state.
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // Clearing the enumeration stops any later find-next from continuing the old breadth-first
        // walk.
        owner.nodeEnumeration = null;
        owner.findDialog = null;
        DebugLog.log("XmlViewerPanel", "CancelFindMessage:<init>", "");
    }
}
