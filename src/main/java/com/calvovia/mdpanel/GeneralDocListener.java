package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * GeneralDocListener is a simple Document Listener and Action Listener which sets the message descriptor dirty flag when the user makes a change.
 * 
 *
 */
class GeneralDocListener implements ActionListener, DocumentListener 
{
    /**
     * Panel whose loaded flag gates this listener and whose dirty flag it sets.
     */
    final GeneralTabPanel owner;

    GeneralDocListener(GeneralTabPanel owner) 
    {
        super();
        this.owner = owner;
    } // end GeneralDocListener()

	public void insertUpdate(DocumentEvent ev) 
	{
		DebugLog.trace("GeneralMDPanel", "MyDocListener:insertUpdate", "");

		// Ignored until setDescriptor has finished its first load; after that each edit marks the
		// panel dirty and calls build() on the owning dialog.
		if (owner.loaded)
		{
			owner.dirty = true;
			owner.owner.build();
		}
	} // end insertUpdate()

	public void removeUpdate(DocumentEvent ev) 
	{
		DebugLog.trace("GeneralMDPanel", "MyDocListener:removeUpdate", "");

		if (owner.loaded)
		{
			owner.dirty = true;
			owner.owner.build();
		}
	} // end removeUpdate()

	public void changedUpdate(DocumentEvent ev) 
	{
		DebugLog.trace("GeneralMDPanel", "MyDocListener:changedUpdate", "");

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
		DebugLog.trace("GeneralMDPanel", "MyDocListener:actionPerformed", "");

		// Combo selection changes arrive here, including message types typed into the editable
		// combo.
		if (owner.loaded)
		{
			owner.dirty = true;
			owner.owner.build();
		}
		return;
	} // end actionPerformed()

} // end class GeneralDocListener
