package com.calvovia.dialog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import com.calvovia.common.ui.util.DebugLog;

/**
 * This class brings up a message dialog.
 */
public class MessageDialog extends JDialog 
{	
	private final String dialogName = "ShowMessageDialog";
   Component owner;
   ActionListener listener;
   JOptionPane optionPane;
   /**
    * Created only by setTimer; null otherwise.
    */
   Timer timer;

   /** Creates the message dialog; called from JFrame. */
   public MessageDialog(JFrame parent, 
                        Object message,
                        String title,
                        int messageType,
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
		
      initCommon(message, title, messageType);
   }
	
	/** Creates the message dialog, this dialog is called by a JDialog. */
   public MessageDialog(JDialog parent, 
                        Object message,
                        String title,
                        int messageType,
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
	    initCommon(message, title, messageType);
   }
	
   /** Creates the message dialog; called from Component. */
   public MessageDialog(Component parent, 
           Object message,
           String title,
           int messageType,
           ActionListener okaction)
   {
		// let the system classes do some initialization
      super();
            
		DebugLog.log(dialogName, "<init>", "from Component");
	  
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// do not block any other owner windows
		setModal(false);
		setTitle(title);
	  
		// perform common code
	    initCommon(message, title, messageType);
   }
 
   /**
    * Builds and shows the dialog, so the constructors return with it visible. setTimer therefore
    * starts counting after the dialog is already on screen.
    */
   private void initCommon(Object message, String title, int messageType)
   {
		DebugLog.log(dialogName, "initCommon", "");
	   
      // DEFAULT_OPTION gives a single OK button.
      optionPane = new JOptionPane(message,
				                         messageType,
				                         JOptionPane.DEFAULT_OPTION,
				                         null,
				                         null,
				                         null);
      setContentPane(optionPane);

      addWindowListener(new MessageWindowListener(this));
      
      optionPane.addPropertyChangeListener(new MessageDialogListener(this));
      pack();
      setResizable(false);
      
      // The dialog is not modal, so only the given component is disabled, not all windows.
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
      
      setVisible(true);
   }
   
   /** Sets the timer to automatically close the dialog box; value is in seconds. */
   public void setTimer(int value)
   {
		DebugLog.log(dialogName, "setTimer", "value=" + value);
		
   	// The delay in milliseconds is 1000 times the value, so 5 gives 5000 ms. Values above 2147483
   	// overflow int. A Swing Timer repeats by default, and each call creates and starts a new one.
   	timer = new Timer((1000 * value), new DialogDismissListener(this));
		timer.start();

   }
}
