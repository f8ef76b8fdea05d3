/*
 * Keeps a LineNumberHeader in step with its text component by calling the header's update methods
 * on resize, on any property change, and on any text change in the document. One instance serves
 * as component, property and document listener. It moves its document registration whenever the
 * component's document is replaced.
 */
package com.calvovia.swing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;

//--------------------------------------------------------------------------------------------------
class ResizeDocumentListener extends ComponentAdapter implements PropertyChangeListener, DocumentListener
{
	//----------------------------------------------------------------------------------------------
	final LineNumberHeader owner;

	//----------------------------------------------------------------------------------------------
	ResizeDocumentListener(LineNumberHeader val)
	{
		super();
		this.owner = val;
	}
	
    //----------------------------------------------------------------------------------------------
	@Override
	public void componentResized(ComponentEvent e)
	{
		owner.updateLines(0, true);
	}
	
    //----------------------------------------------------------------------------------------------
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		// Move the document listener over when the component's document is replaced
		if("document".equals(evt.getPropertyName()))
		{
			// Deregistering from the old document stops its edits from reaching this header.
			if(oldValue != null && oldValue instanceof Document)
			{
				((Document) oldValue).removeDocumentListener(this);
			}
			if(newValue != null && newValue instanceof Document)
			{
				((Document) newValue).addDocumentListener(this);
			}
		}

		// Runs for every property change, not only a document swap.
		owner.updateFromProperties();
		owner.updateLines(0, true);
	}

    //----------------------------------------------------------------------------------------------
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		handleChange(e);
	}

    //----------------------------------------------------------------------------------------------
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		handleChange(e);
	}

    //----------------------------------------------------------------------------------------------
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		handleChange(e);
	}

	//----------------------------------------------------------------------------------------------
	private void handleChange(DocumentEvent e)
	{
		Element root = owner.textComponent.getDocument().getDefaultRootElement();
		// Maps the edit offset to the index of the root's child element, the line, that contains
		// it.
		int index = root.getElementIndex(e.getOffset());
		DocumentEvent.ElementChange ec = e.getChange(root);
		owner.updateLines(index, ec != null);
	}
}
//--------------------------------------------------------------------------------------------------
