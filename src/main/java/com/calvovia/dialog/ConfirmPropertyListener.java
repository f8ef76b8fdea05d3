/*
 * Closes a ConfirmDialog once its option pane's value changes. It copies the chosen option into
 * the dialog's response, re-enables the owner that the dialog disabled when shown, hides the
 * dialog, and then notifies the caller's listener.
 */
package com.calvovia.dialog;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * This class listens for the option pane's value to change.
 * 
 */
class ConfirmPropertyListener implements PropertyChangeListener
{
	final ConfirmDialog owner;
	
	ConfirmPropertyListener(ConfirmDialog theOwner)
	{
		owner = theOwner;
	}
	
   @Override
   public void propertyChange(PropertyChangeEvent e) 
   {
      String prop = e.getPropertyName();
      // Checking visibility means that property events arriving after the dialog is hidden are
      // ignored, so the close steps run once.
      if (owner.isVisible() 
       && (e.getSource() == owner.optionPane)
       && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
           prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) 
      {
         Integer iResponse = (Integer)owner.optionPane.getValue();
         owner.response = iResponse.intValue();
         
         if (owner.owner != null)
         {
         	owner.owner.setEnabled(true);
         }
         owner.setVisible(false);
         
         if (owner.listener != null) 
         	owner.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SHOWCONFIRMDIALOG"));
      }//end if
   }
}
