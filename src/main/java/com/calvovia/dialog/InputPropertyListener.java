/*
 * Finishes an InputDialog when its option pane's value or input value changes. It records the
 * button in response and the typed or selected text in typedText, re-enables the owner, hides the
 * dialog, and then tells the caller's listener, which can read the results through getResponse and
 * getText.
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
class InputPropertyListener implements PropertyChangeListener
{
	final InputDialog owner;
	
	InputPropertyListener(InputDialog theOwner)
	{
		owner = theOwner;
	}

   @Override
   public void propertyChange(PropertyChangeEvent e) 
   {
      String prop = e.getPropertyName();

      if (owner.isVisible() 
       && (e.getSource() == owner.optionPane)
       && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
           prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) 
      {
         Object value = owner.optionPane.getValue();
         
         // A value that is null or still uninitialized is reported as OK_OPTION. Otherwise the
         // value must be the Integer of the pressed button.
         if (value == null || value == JOptionPane.UNINITIALIZED_VALUE)
         { 
         	owner.response = JOptionPane.OK_OPTION;
         }
         else
         {
         	Integer iResponse = (Integer)owner.optionPane.getValue();
	         owner.response = iResponse.intValue();
         }
         
         value = owner.optionPane.getInputValue();
         
         // UNINITIALIZED_VALUE means no input was committed, so getText will return null.
         if (value == JOptionPane.UNINITIALIZED_VALUE)
         {
         	owner.typedText = null; //no input was given, so the string is null
         } 
         else
         {
            owner.typedText = (String)value;
         }

         if (owner.owner != null)
         {
         	owner.owner.setEnabled(true);
         }
         
         owner.setVisible(false);

         if (owner.listener != null)
	  		{
	    		owner.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SHOWINPUTDIALOG"));
	  		} 
         
      }//end if
   }
}
