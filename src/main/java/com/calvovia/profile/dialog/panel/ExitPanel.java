/*
 * Builds a Swing panel for three channel exits (security, send and receive), each with a class
 * name field, an exit data field, and a path field with a Browse button. setExitValues fills the
 * nine fields from a QueueSettings object, the getters return their trimmed text, and validInput
 * checks them and shows one error dialog for each problem it finds. A Browse button stores a new
 * FileChooserDialog in the package-private fileChooser field, together with a path listener in the
 * same package. That listener later reads fileChooser's selected file and writes it into the
 * matching package-private path field, so the field must hold the chooser that was opened most
 * recently.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.PanelUtil;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.QueueSettings;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This class represents the exits panel.
 * 
 */

public class ExitPanel extends JPanel implements ActionListener
{
	/**
	 * Used only as the source tag in every DebugLog.trace call from this panel.
	 */
	private final String panelName = "ExitQMAPPanel";
	private JTextField securityExitNameField;
	private JTextField securityExitDataField;
	/**
	 * Package-private, like the other two path fields, so that the matching path listener can
	 * write the chosen file name into it.
	 */
	JTextField securityExitPathField;
	private JButton securityBrowseButton;
	private JTextField sendExitNameField;
	private JTextField sendExitDataField;
	JTextField sendExitPathField;
	private JButton sendBrowseButton;
	private JTextField receiveExitNameField;
	private JTextField receiveExitDataField;
	JTextField receiveExitPathField;
	private JButton receiveBrowseButton;
	/**
	 * Passed to GuiPreferences each time a Browse button is pressed, to look up the last user
	 * directory where the chooser starts.
	 */
	private Class referenceClass;
	private JDialog dialog;
	/**
	 * Replaced by each Browse press. The path listeners read getSelectedFile from whatever chooser
	 * this field holds when they fire.
	 */
	FileChooserDialog fileChooser;
    private ResourceBundle messages = null;
    
	/**
     * This constructor creates an instance of the ExitPanel object.
     * 
     * @param reference a Class object
     * @param parent a JDialog object
     * @param msgs a ResourceBundle for language support
     * @param toolbarKeyListener a KeyListener added to the panel's input components
     */
	public ExitPanel(Class reference, JDialog parent, ResourceBundle msgs, KeyListener toolbarKeyListener)
	{
		super();
		referenceClass = reference;
		dialog = parent;
        messages = msgs;

		DebugLog.trace(panelName, "<init>", "");
		
    	// Only the vertical alignment of the action buttons panel depends on the platform. In
    	// MigLayout an "al" value is a fraction of the space available.
    	boolean Mac = System.getProperty("os.name").toLowerCase().startsWith("mac");

		String buttonVGap = "0.96al";
		if (Mac)
		{
			buttonVGap = "0.98al";
		}

		// Browse label width plus 25 pixels of padding, with a minimum of 80. For example, a 40 px
		// label gives 65, which is raised to 80, while a 70 px label gives 95, which is kept. All
		// three Browse buttons share this size, with a fixed height of 25.
		int width = ButtonSizer.getTextWidth(messages.getString("button.browse"), new JButton());
		width += 25;
		if (width < 80)
		{
			width = 80;
		}
		Dimension buttonDimension = new Dimension(width, 25);
		
		LC lc = new LC();
		AC ac = new AC();
		AC ar = new AC();
		
		// The layout and its column and row constraints are empty, so rows come from the "wrap"
		// component constraints. "wrap para" also adds a paragraph gap before the next separator.
		this.setLayout(new MigLayout(lc, ac, ar));	
        this.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.exits") + " "));

        PanelUtil.addSeparator(this, messages.getString("dialog.securityexit"));
    	
        this.add(new JLabel(messages.getString("dialog.classname") + ": "));
    	
        // The column count of 40 sets the preferred width. Because the name and data rows have no
        // growx, these fields keep that width.
        securityExitNameField = new JTextField("", 40);
        // Pressing Enter in a text field fires actionPerformed with the field as the source. That
        // source matches none of the Browse buttons, so the event is only traced.
        securityExitNameField.addActionListener(this);
        this.add(securityExitNameField, "wrap");

        this.add(new JLabel(messages.getString("dialog.exitdata") + ": "));
    	
        securityExitDataField = new JTextField("", 40);
        securityExitDataField.addActionListener(this);
        this.add(securityExitDataField, "wrap");

        this.add(new JLabel(messages.getString("dialog.pathtosecurityexit") + ": "));
    	
        securityExitPathField = new JTextField("", 40);
        securityExitPathField.addActionListener(this);
        // growx lets the path field stretch to fill the cell that the Browse button leaves free on
        // its row.
        this.add(securityExitPathField, "growx");

        securityBrowseButton = new JButton(messages.getString("button.browse"));
        securityBrowseButton.setToolTipText(messages.getString("button.browse"));
        securityBrowseButton.setPreferredSize(buttonDimension);
        securityBrowseButton.addActionListener(this);
        this.add(securityBrowseButton, "wrap para");
        
        PanelUtil.addSeparator(this, messages.getString("dialog.sendexit"));
    	
        this.add(new JLabel(messages.getString("dialog.classname") + ": "));
    	
        sendExitNameField = new JTextField("", 40);
        sendExitNameField.addActionListener(this);
        this.add(sendExitNameField, "wrap");

        this.add(new JLabel(messages.getString("dialog.exitdata") + ": "));
    	
        sendExitDataField = new JTextField("", 40);
        sendExitDataField.addActionListener(this);
        this.add(sendExitDataField, "wrap");

        this.add(new JLabel(messages.getString("dialog.pathtosecurityexit") + ": "));
    	
        sendExitPathField = new JTextField("", 40);
        sendExitPathField.addActionListener(this);
        // Same row pattern as the security group: a growing path field followed by its Browse
        // button and a paragraph wrap.
        this.add(sendExitPathField, "growx");

        sendBrowseButton = new JButton(messages.getString("button.browse"));
        sendBrowseButton.setToolTipText(messages.getString("button.browse"));
        sendBrowseButton.setPreferredSize(buttonDimension);
        sendBrowseButton.addActionListener(this);
        this.add(sendBrowseButton, "wrap para");
        
        PanelUtil.addSeparator(this, messages.getString("dialog.receiveexit"));
    	
        this.add(new JLabel(messages.getString("dialog.classname") + ": "));
    	
        receiveExitNameField = new JTextField("", 40);
        receiveExitNameField.addActionListener(this);
        this.add(receiveExitNameField, "wrap");

        this.add(new JLabel(messages.getString("dialog.exitdata") + ": "));
    	
        receiveExitDataField = new JTextField("", 40);
        receiveExitDataField.addActionListener(this);
        this.add(receiveExitDataField, "wrap");

        this.add(new JLabel(messages.getString("dialog.pathtosecurityexit") + ": "));
    	
        receiveExitPathField = new JTextField("", 40);
        receiveExitPathField.addActionListener(this);
        this.add(receiveExitPathField, "growx");

        receiveBrowseButton = new JButton(messages.getString("button.browse"));
        receiveBrowseButton.setToolTipText(messages.getString("button.browse"));
        receiveBrowseButton.setPreferredSize(buttonDimension);
        receiveBrowseButton.addActionListener(this);
        // The last Browse button has no wrap, because the action buttons panel after it is placed
        // absolutely with "pos" and takes no grid cell.
        this.add(receiveBrowseButton);
        
        // add the action buttons panel
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	// In left-to-right locales the action buttons are pinned to the right edge (1.0al); in
        	// right-to-left locales they are pinned to the left edge (0.0al) below.
        	this.add(new ActionButtonsPanel(parent, this, messages, toolbarKeyListener), "pos 1.0al " + buttonVGap);
		}
        else
        {
        	this.add(new ActionButtonsPanel(parent, this, messages, toolbarKeyListener), "pos 0.0al " + buttonVGap);
        }
        
        // add the key listener to the panel and its input components
        this.addKeyListener(toolbarKeyListener);
        // The key listener goes on the panel, the name and path fields and the Browse buttons; the
        // three data fields do not get it.
        securityExitNameField.addKeyListener(toolbarKeyListener);
        securityExitPathField.addKeyListener(toolbarKeyListener);
        securityBrowseButton.addKeyListener(toolbarKeyListener);
        
        sendExitNameField.addKeyListener(toolbarKeyListener);
        sendExitPathField.addKeyListener(toolbarKeyListener);
        sendBrowseButton.addKeyListener(toolbarKeyListener);
        
        receiveExitNameField.addKeyListener(toolbarKeyListener);
        receiveExitPathField.addKeyListener(toolbarKeyListener);
        receiveBrowseButton.addKeyListener(toolbarKeyListener);

		// This runs after every child has been added, because applyComponentOrientation only
		// reaches components already in the container.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
        {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
        else
        {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}
	
	/**
     * This method sets the exit properties.
     * 
     * @param props a QueueSettings instance
     */
	public void setExitValues(QueueSettings props)
	{
		DebugLog.trace(panelName, "setQMgrProfileValues", "");
		
		// Each field is set directly from one QueueSettings field: three fields per exit group,
		// nine in all.
		securityExitNameField.setText(props.dynamicQueuePrefix);
		securityExitDataField.setText(props.alias);
		securityExitPathField.setText(props.transmissionQueue);
		
		sendExitNameField.setText(props.remoteQueueManager);
		sendExitDataField.setText(props.remoteQueue);
		sendExitPathField.setText(props.replyToQueue);
		
		receiveExitNameField.setText(props.xmitQueue);
		receiveExitDataField.setText(props.clusterName);
		receiveExitPathField.setText(props.clusterQueue);
	}

	/**
     * This method returns the Security Exit name.
     * 
     * @return String Security Exit name
     */
	public String getSecurityExitName()
	{
		DebugLog.trace(panelName, "getSecurityExitName", "");
		// Every getter trims its result, so a field holding only spaces returns an empty string.
		return securityExitNameField.getText().trim();
	}
	
	/**
     * This method returns the Security Exit Data string.
     * 
     * @return String Security Exit Data
     */
	public String getSecurityExitData()
	{
		DebugLog.trace(panelName, "getSecurityExitData", "");
		return securityExitDataField.getText().trim();
	}
	
	/**
     * This method returns the Security Exit path.
     * 
     * @return String Security Exit path
     */
	public String getSecurityExitPath()
	{
		DebugLog.trace(panelName, "getSecurityExitPath", "");
		return securityExitPathField.getText().trim();
	}
	
	/**
     * This method returns the Send Exit name.
     * 
     * @return String Send Exit name
     */
	public String getSendExitName()
	{
		DebugLog.trace(panelName, "getSendExitName", "");
		return sendExitNameField.getText().trim();
	}
	
	/**
     * This method returns the Send Exit Data string.
     * 
     * @return String Send Exit Data
     */
	public String getSendExitData()
	{
		DebugLog.trace(panelName, "getSendExitData", "");
		return sendExitDataField.getText().trim();
	}
	
	/**
     * This method returns the Send Exit path.
     * 
     * @return String Send Exit path
     */
	public String getSendExitPath()
	{
		DebugLog.trace(panelName, "getSendExitPath", "");
		return sendExitPathField.getText().trim();
	}
	
	/**
     * This method returns the Receive Exit name.
     * 
     * @return String Receive Exit name
     */
	public String getReceiveExitName()
	{
		DebugLog.trace(panelName, "getReceiveExitName", "");
		return receiveExitNameField.getText().trim();
	}
	
	/**
     * This method returns the Receive Exit Data string.
     * 
     * @return String Receive Exit Data
     */
	public String getReceiveExitData()
	{
		DebugLog.trace(panelName, "getReceiveExitData", "");
		return receiveExitDataField.getText().trim();
	}
	
	/**
     * This method returns the Receive Exit path.
     * 
     * @return String Receive Exit path
     */
	public String getReceiveExitPath()
	{
		DebugLog.trace(panelName, "getReceiveExitPath", "");
		return receiveExitPathField.getText().trim();
	}
	
	/**
     * This method validates the user entry.
     * 
     * @return boolean if the user input is valid or not.
     */
	public boolean validInput()
	{
		DebugLog.trace(panelName, "validInput", "");
		// valid starts true and every later check can only set it to false. All checks still run,
		// so one call can show several error dialogs.
		boolean valid = true;
		
		// Test Security Exit

        if (!("".equals(securityExitNameField.getText().trim()) && "".equals(securityExitPathField.getText().trim())))
        {
            // these exit classes are accepted without a path
            if ("biz.calvovia.mqausx.MQAUSXJ".equals(securityExitNameField.getText().trim()) || "biz.calvovia.mqausx.MQAUSXJ2EE".equals(securityExitNameField.getText().trim()))
            {
            	// A group is skipped when both its name and path are empty. With either of the two
            	// listed class names, no error is raised for the security exit whether or not a
            	// path is given.
            	if ("".equals(securityExitPathField.getText().trim()))
            	{
                	valid = true;
            	}
            }
            else if ("".equals(securityExitNameField.getText().trim()))
            {
            	// Only a path was entered. The error names the missing class name and the group it
            	// belongs to.
            	valid = false;
    			new MessageDialog(this, messages.getString("popup.invalidmissingexitname") + " {" + messages.getString("dialog.securityexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
            else if ("".equals(securityExitPathField.getText().trim()))
            {
            	// A name outside the accepted list with no path is rejected. For example, name
            	// "com.example.MyExit" with an empty path sets valid to false and shows the
            	// missing-jar-path message.
            	valid = false;
    			new MessageDialog(this, messages.getString("popup.invalidmissingjarpath") + " {" + messages.getString("dialog.securityexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }            
        }
		
        // Test Send Exit
		
        if (!("".equals(sendExitNameField.getText().trim()) && "".equals(sendExitPathField.getText().trim())))
        {
	        // This class name with an empty path is accepted. With a path it falls through to the
	        // branches below, and neither fires because both fields are filled.
	        if ("biz.calvovia.mqce.MQCEJ".equals(sendExitNameField.getText().trim()) && "".equals(sendExitPathField.getText().trim()))
	        {
	        	// this exit class is accepted without a path
	        }
	        else if ("".equals(sendExitNameField.getText().trim()))
    		{
	    		// Same rule as the security exit: a path without a class name is rejected.
	    		valid = false;
				new MessageDialog(this, messages.getString("popup.invalidmissingexitname") + " {" + messages.getString("dialog.sendexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    		}
	    	else if ("".equals(sendExitPathField.getText().trim()))
    		{
	    		// A class name other than the accepted one with no path is rejected.
	    		valid = false;
				new MessageDialog(this, messages.getString("popup.invalidmissingjarpath") + " {" + messages.getString("dialog.sendexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    		}
        }
    	
        // Test Receive Exit
    	
        if (!("".equals(receiveExitNameField.getText().trim()) && "".equals(receiveExitPathField.getText().trim())))
        {
	        // Same acceptance rule as the send exit, using the same class name.
	        if ("biz.calvovia.mqce.MQCEJ".equals(receiveExitNameField.getText().trim()) && "".equals(receiveExitPathField.getText().trim()))
	        {
	        	// this exit class is accepted without a path
	        }
	        else if ("".equals(receiveExitNameField.getText().trim()))
    		{
	    		// A path without a class name is rejected for the receive exit.
	    		valid = false;
				new MessageDialog(this, messages.getString("popup.invalidmissingexitname") + " {" + messages.getString("dialog.receiveexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    		}
	    	else if ("".equals(receiveExitPathField.getText().trim()))
    		{
	    		valid = false;
				new MessageDialog(this, messages.getString("popup.invalidmissingjarpath") + " {" + messages.getString("dialog.receiveexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
    		}
        }
        
        // Check data of exits
        
    	if (!"".equals(securityExitDataField.getText().trim()))
    	{
            // The limit applies after trimming. Data of 32 characters passes, and 33 characters
            // sets valid to false and shows the too-long message.
            if (securityExitDataField.getText().trim().length() > 32)
            {
            	valid = false;
    			new MessageDialog(this, messages.getString("popup.exitdatatoolong") + " {" + messages.getString("dialog.securityexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
    	}

    	// Same 32-character limit for the send exit data.
    	if (!"".equals(sendExitDataField.getText().trim()))
    	{
            if (sendExitDataField.getText().trim().length() > 32)
            {
            	valid = false;
    			new MessageDialog(this, messages.getString("popup.exitdatatoolong") + " {" + messages.getString("dialog.sendexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
    	}

    	// Same 32-character limit for the receive exit data.
    	if (!"".equals(receiveExitDataField.getText().trim()))
    	{
            if (receiveExitDataField.getText().trim().length() > 32)
            {
            	valid = false;
    			new MessageDialog(this, messages.getString("popup.exitdatatoolong") + " {" + messages.getString("dialog.receiveexit") + "}", messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
    	}
        
        // false if any name/path pair or data check above failed; the caller gets no detail beyond
        // the dialogs already shown.
        return valid;
	}

	/**
     * This method handles the button actions for this dialog.
     * 
     * @param event an ActionEvent object
     */
	@Override
	public void actionPerformed(ActionEvent event) 
    {
    	// The source is compared by reference against the three Browse buttons.
    	Object source = event.getSource();
    	String actionCmd = event.getActionCommand();
    	DebugLog.trace(panelName, "actionPerformed", "actionCmd=" + actionCmd);

    	// Each Browse button opens its own chooser. Any other source, such as Enter in a text
    	// field, matches no branch.
    	if (source == securityBrowseButton)
        {
    		browseSecurityExit();
        }
        else if (source == sendBrowseButton)
        {
    		browseSendExit();
        }
        else if (source == receiveBrowseButton)
        {
    		browseReceiveExit();
        }
    }

    /**
     * This method opens the file chooser for the Security Exit path.
     * 
     */
    private void browseSecurityExit()
    {
    	DebugLog.trace(panelName, "handleScyBrowseButton", "");
    		    	
		// A new GuiPreferences is built on each press, so the starting directory is the last user
		// directory at the moment of the click.
		GuiPreferences gui = new GuiPreferences(referenceClass);
		// The field is assigned before the chooser is configured. SecurityExitPathListener later
		// reads the selected file through this field, not through a local reference.
		fileChooser = new FileChooserDialog(dialog, new SecurityExitPathListener(this));
    	fileChooser.setCurrentDirectory(new File(gui.getLastUserDir()));
        
        // The file filter is given this panel and set after the starting directory.
        fileChooser.setFileFilter(new SecurityExitFileFilter(this));
    }

    /**
     * This method opens the file chooser for the Send Exit path.
     * 
     */
    private void browseSendExit()
    {
    	DebugLog.trace(panelName, "handleSndBrowseButton", "");
    	
		GuiPreferences gui = new GuiPreferences(referenceClass);
		// Same sequence as the security exit, with the send listener that writes into
		// sendExitPathField.
		fileChooser = new FileChooserDialog(dialog, new SendExitPathListener(this));
    	fileChooser.setCurrentDirectory(new File(gui.getLastUserDir()));
        
        fileChooser.setFileFilter(new SendExitFileFilter(this));
    }
    
    /**
     * This method opens the file chooser for the Receive Exit path.
     * 
     */
    private void browseReceiveExit()
    {
    	DebugLog.trace(panelName, "handleRcvBrowseButton", "");
    	
		GuiPreferences gui = new GuiPreferences(referenceClass);
		// Same sequence again, with the receive listener that writes into receiveExitPathField.
		fileChooser = new FileChooserDialog(dialog, new ReceiveExitPathListener(this));
    	fileChooser.setCurrentDirectory(new File(gui.getLastUserDir()));
        
        // Unlike the text fields, choosing a file here only changes the path field; the name and
        // data fields are left as they are.
        fileChooser.setFileFilter(new ReceiveExitFileFilter(this));
    }
}
