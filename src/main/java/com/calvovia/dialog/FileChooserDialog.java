package com.calvovia.dialog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import com.calvovia.common.ui.util.DebugLog;

/**
 * File Save and File Open dialog boxes.
 */
public class FileChooserDialog extends JDialog 
{ 
	private final String dialogName = "ShowFileChooserDialog";
   /**
    * Null-checked before centering, since only a non-null owner is used for placement.
    */
   private Component owner;
   ActionListener listener;
   JFileChooser fileChooser;
   private ResourceBundle bundle = null;
		
   /** Creates the file system dialog; called from JFrame. */
   public FileChooserDialog(JFrame parent, ActionListener okaction)
   {
		// let the system classes do some initialization
      super(parent);
            
		DebugLog.log(dialogName, "<init>", "from JFrame");
		
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// perform common code
		initCommon();
 
   }
	
	/** Creates the file system dialog, this dialog is called by a JDialog. */
   public FileChooserDialog(JDialog parent, ActionListener okaction)
   {
		// let the system classes do some initialization
      super(parent);
		
		DebugLog.log(dialogName, "<init>", "from JDialog");
		
		// save the owner and the ok action listener
		listener = okaction;
		owner = parent;
		
		// perform common code
		initCommon();  
   }
	
   /**
    * Builds and shows the dialog, so the constructors return with it visible. Setters such as
    * setDialogType then change a dialog that is already on screen.
    */
   private void initCommon()
   {
		DebugLog.log(dialogName, "initCommon", "");
		
		// do not block any other owner windows
      setModal(false);
	
      ////////////////////////////////////////
		// Get bundle based on current locale
		////////////////////////////////////////
		loadBundle(Locale.getDefault());
		
		JPanel panel = new JPanel();
		// The chooser is embedded in a panel rather than shown with showDialog. Its approve and
		// cancel buttons therefore arrive as action events on FileChooserActionListener.
		fileChooser = new JFileChooser();
		
		// create action listener
		FileChooserActionListener ocl = new FileChooserActionListener(this); 
		
		// add in the action listener
		fileChooser.addActionListener(ocl);
		// Open is the default title; setDialogType replaces it for save dialogs.
		setTitle(bundle.getString("dialog.opentitle"));
		panel.add(fileChooser);
		// enter in the bottom level panel to the dialog
		setContentPane(panel);
		
		pack();
		setResizable(false);
		
		if (owner != null)
		{
			// center on the owner
			setLocationRelativeTo(owner);
		}   
		
		addWindowListener(new FileChooserWindowListener(this));

		// The dialog is not modal, so only the owning window is disabled. dialogCleanUp re-enables
		// it on approve, cancel or close.
		getOwner().setEnabled(false);
		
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
   
   public void setCurrentDirectory(File aFile)
   {
   	DebugLog.log(dialogName, "setCurrentDirectory", "");
   	
   	fileChooser.setCurrentDirectory(aFile);
   }
   
   /**
    * Any type other than SAVE_DIALOG, including CUSTOM_DIALOG, gets the open title.
    */
   public void setDialogType(int type)
   {
   	DebugLog.log(dialogName, "setDialogType", "");
   	
      fileChooser.setDialogType(type);
      if (type == JFileChooser.SAVE_DIALOG)
      {
      	setTitle(bundle.getString("dialog.savetitle"));
      }
      else
      {
      	setTitle(bundle.getString("dialog.opentitle"));
      }   	
   }
   
   public void setFileFilter(FileFilter filter)
   {
   	DebugLog.log(dialogName, "setFileFilter", "");
   	
   	fileChooser.setFileFilter(filter);
   }
   
   public void setFileSelectionMode(int mode)
   {
   	DebugLog.log(dialogName, "setFileSelectionMode", "");
   	
   	fileChooser.setFileSelectionMode(mode);
   }
   
   public void setMultiSelectionEnabled(boolean b)
   {
   	DebugLog.log(dialogName, "setMultiSelectionEnabled", "");
   	
   	fileChooser.setMultiSelectionEnabled(b);
   }
   
   public void setSelectedFile(File file)
   {
   	DebugLog.log(dialogName, "setSelectedFile", "");
   	
   	fileChooser.setSelectedFile(file);
   }
   
   public File getCurrentDirectory()
   {
   	DebugLog.log(dialogName, "getCurrentDirectory", "");
   	
   	return fileChooser.getCurrentDirectory();
   }
   
   public File getSelectedFile()
   {
   	DebugLog.log(dialogName, "getSelectedFile", "");
   	
   	return fileChooser.getSelectedFile();
   }
   
   public File[] getSelectedFiles()
   {
   	DebugLog.log(dialogName, "getSelectedFiles", "");
   	
   	return fileChooser.getSelectedFiles();
   }
   
   //////////////////////////////////////////////////////////////
	// This method is to load the resource bundle for the dialog.
	//////////////////////////////////////////////////////////////
	private void loadBundle(Locale locale)
	{	     
		bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", locale);
	}
	
   /**
    * Shared by approve, cancel and window close. It re-enables the owner before hiding, and it
    * hides rather than disposes, so the chooser keeps its state afterwards.
    */
   final void dialogCleanUp()
   {
   	DebugLog.log(dialogName, "dialogCleanUp", "");
   	
		getOwner().setEnabled(true);
		
		setVisible(false);
   }
}
