package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ContextDocListener is a simple Document Listener and Action Listener which 
 * sets the message descriptor dirty flag when the user makes a change.
 * 
 *
 */
class ContextDocListener implements ActionListener, DocumentListener 
{
    /**
     * Panel whose loaded flag gates this listener and whose dirty flag it sets.
     */
    final ContextMDPanel owner;


    ContextDocListener(ContextMDPanel owner) 
    {
        super();
        this.owner = owner;
    } // end ContextDocListener()

    public void insertUpdate(DocumentEvent ev) 
    {
        DebugLog.trace("ContextMDPanel", "MyDocListener:insertUpdate", "");
        // Ignored until setDescriptor has finished its first load; after that each change marks
        // the panel dirty and asks the owning dialog to rebuild through build().
        if (owner.loaded)
        {
            owner.dirty = true;
            owner.owner.build();
        }
    } // end insertUpdate()

    public void removeUpdate(DocumentEvent ev) 
    {
        DebugLog.trace("ContextMDPanel", "MyDocListener:removeUpdate", "");

	    if (owner.loaded)
	    {
	        owner.dirty = true;
	        owner.owner.build();
	    }
    } // end removeUpdate()

    public void changedUpdate(DocumentEvent ev) 
    {
        DebugLog.trace("ContextMDPanel", "MyDocListener:changedUpdate", "");

	    if (owner.loaded)
	    {
	        owner.dirty = true;
	        owner.owner.build();
	    }
    } // end changedUpdate()


  /**
   * Action Performed.
   * 
   *  @param ev the ActionEvent
   */
  public void actionPerformed(ActionEvent ev)
  {
      DebugLog.trace("ContextMDPanel", "MyDocListener:actionPerformed", "");

	    // Combo selection changes arrive here, including those made by setSelectedIndex.
	    if (owner.loaded)
	    {
	        owner.dirty = true;
	        owner.owner.build();
	    }
      return;
  } // end actionPerformed()

} // end class ContextDocListener
