package com.calvovia.dialog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This displays an input dialog.
 */
public class InputDialog extends JDialog 
{
	private final String dialogName = "ShowInputDialog";
   Component owner;
   ActionListener listener = null;
   /**
    * Stays null until the user answers, and also when the pane reports no input value.
    */
   String typedText = null;
   JOptionPane optionPane;
   /**
    * Stays CLOSED_OPTION until the property listener stores the answer.
    */
   int response = JOptionPane.CLOSED_OPTION;

   /** Creates the input dialog; called from JFrame. */
   public InputDialog(JFrame parent, 
              Object message, 
              String title, 
              int messageType,
              Object[] selectionValues,
              Object initialSelectionValue,
              ActionListener okaction)
   {
		// let the system classes do some initialization
      super(parent);
            
		DebugLog.log(dialogName, "<init>", "from JFrame");
      
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// do not block any other owner windows
      setModal(false);
	   setTitle(title);
	  
		// perform common code
	    initCommon(message, title, messageType, selectionValues, initialSelectionValue);
	
   }
	
	/** Creates the input dialog, this dialog is called by a JDialog. */
   public InputDialog(JDialog parent, 
             Object message, 
             String title, 
             int messageType, 
             Object[] selectionValues,
             Object initialSelectionValue,
             ActionListener okaction)
   {
		// let the system classes do some initialization
      super(parent);
		   
		DebugLog.log(dialogName, "<init>", "from JDialog");
		
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// do not block any other owner windows
      setModal(false);
	   setTitle(title);
	  
		// perform common code
	    initCommon(message, title, messageType, selectionValues, initialSelectionValue);
   }
	
   /** Creates the input dialog; called by a Component. */
   public InputDialog(Component parent, 
           Object message, 
           String title, 
           int messageType, 
           Object[] selectionValues,
           Object initialSelectionValue,
           ActionListener okaction)
   {
		// let the system classes do some initialization
      super();
            
      DebugLog.log(dialogName, "<init>", "from Component");
      
		// save the owner and the ok action listener
		listener = okaction;
		// This dialog has no window owner. The component is kept only for centering and disabling,
		// and it may be null.
		owner = parent;
		
		// do not block any other owner windows
      setModal(false);
	   setTitle(title);
	  
		// perform common code
	    initCommon(message, title, messageType, selectionValues, initialSelectionValue);
   }   
	
	/**
	 * Builds and shows the dialog. Because it is not modal, the constructors return while it is
	 * still waiting for the user.
	 */
	public void initCommon(Object message, 
	                       String title, 
	                       int messageType, 
	                       Object[] selectionValues,
	                       Object initialSelectionValue)
	{
		DebugLog.log(dialogName, "initCommon", "");
		
		//Create the JOptionPane.
		optionPane = new JOptionPane(message,
		                             messageType,
		                             JOptionPane.OK_CANCEL_OPTION,
		                             null,
		                             null,
		                             null);

		//Let it take input from the user.
		optionPane.setWantsInput(true);
		// With selection values, the pane offers a choice of them instead of a text field. The
		// chosen object is later cast to String, so these need to be strings.
		optionPane.setSelectionValues(selectionValues);
		optionPane.setInitialSelectionValue(initialSelectionValue);
      
		setContentPane(optionPane);
		
		addWindowListener(new InputWindowListener(this));
      
		optionPane.addPropertyChangeListener(new InputPropertyListener(this));
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())   
		{   
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);   
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);   
		}   
		
		pack();
		setResizable(false);
		
		// Only the given component is disabled, not other windows. The property listener
		// re-enables it.
		if (owner != null)
		{
			// center on the owner
			setLocationRelativeTo(owner);
	      owner.setEnabled(false);
		}

		setVisible(true);
	}

   /** Returns null if no input was given; otherwise, returns the string as the user entered it. */
   public String getText()
   {
		DebugLog.log(dialogName, "getText", "typedText=" + typedText);
		
   	return typedText;
   }

   /** Returns the value the user selected. */
   public int getResponse()
   {
		DebugLog.log(dialogName, "getResponse", "response=" + response);
		
   	return response;
   }
}
