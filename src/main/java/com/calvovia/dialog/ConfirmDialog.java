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
 * This class brings up a confirm dialog.
 */
public class ConfirmDialog extends JDialog 
{	
	private final String dialogName = "ShowConfirmDialog";
   Component owner;
   ActionListener listener = null;
   JOptionPane optionPane;
   /**
    * Stays CLOSED_OPTION until the property listener stores the user's choice, so reading it
    * earlier returns that value.
    */
   int response = JOptionPane.CLOSED_OPTION;

   /** Creates the confirm dialog; called from JFrame. */
   public ConfirmDialog(JFrame parent, 
                        Object message,
                        String title,
                        int optionType,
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
		
      initCommon(message, title, optionType);
   }
	
	/** Creates the confirm dialog, this dialog is called by a JDialog. */
   public ConfirmDialog(JDialog parent, 
                        Object message,
                        String title,
                        int optionType,
                        ActionListener okaction)
   {
		// let the system classes do some initialization
      super(parent);

		DebugLog.log(dialogName, "<init>", "from JDialog");
		
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// do not become modal
		setModal(false);
		
		// set the dialog title
	   setTitle(title);
	   
      initCommon(message, title, optionType);
   }
 
   /**
    * Builds and shows the dialog, so the constructors return with it already visible. The caller's
    * optionType picks the pane's buttons. The pane itself
    * always uses QUESTION_MESSAGE.
    */
   public void initCommon(Object message,
				              String title,
				              int optionType)
   {
		DebugLog.log(dialogName, "initCommon", "");
	   
   	// create the option pane as a question with the given options
      optionPane = new JOptionPane(message, 
										            JOptionPane.QUESTION_MESSAGE,
										            optionType,
										            null,
										            null,
										            null);
      setContentPane(optionPane);
	  
      addWindowListener(new ConfirmWindowListener(this));
      
      optionPane.addPropertyChangeListener(new ConfirmPropertyListener(this));
      pack();
      setResizable(false);
      // The dialog is not modal, so only the owner is disabled here. The property listener
      // re-enables it once a choice is made.
      if (owner != null)
      {
	      setLocationRelativeTo(owner);
	      owner.setEnabled(false);
      }
      if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())   
      {   
      	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);   
      }
      else
      {
      	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);   
      }   	

      // The dialog is not modal, so this returns at once. The choice arrives later through the
      // property listener.
      setVisible(true);
   }

   /** Returns the integer value the user selected. */
   public int getResponse()
   {
		DebugLog.log(dialogName, "getResponse", "response=" + response);
   	
      return response;
   }
}
