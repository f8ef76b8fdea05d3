/*
 * Non-modal dialog for entering a destination topic string, either typed or taken from a
 * ListTopicPanel chooser. The constructor lays out the field, the chooser and the OK and Cancel
 * buttons, then disables the owner window; OK opens a ConfirmDialog whose answer
 * ForwardPopupAction handles, and dialogCleanUp re-enables the owner and hides this dialog. The
 * chooser gets its profile only from setQMgrProfileParameters, and a YES answer is reported to the
 * listener given to setCallBackListener, after which getTopicString returns the entered text.
 */
package com.calvovia.topiclist;

import com.calvovia.mq.gui.panels.ListTopicPanel;
import com.calvovia.jms.QueueSettings;
import com.calvovia.swing.ImageButton;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ForwardMessageDialog extends JDialog implements ActionListener
{
	private final String logTag = "ForwardMessageDialog_T";
	
	/**
	 * Last confirmation opened by handleOkButton; ForwardPopupAction reads its response.
	 */
	ConfirmDialog popupDialog;
	/**
	 * Notified after a YES confirmation; when null, nobody is told.
	 */
	ActionListener callBackListener;
	
	private Class resourceClass;
	
	private JFrame owner;
	
    private ListTopicPanel topicChooser;
    
    private JLabel	topicLabel;
    JTextField	topicField;
 
    private QueueSettings qmgrProfile;
    
    JButton okButton;
    JButton cancelButton;
     
    private ResourceBundle bundle = null;
    
    /**
     * A null title is replaced by the bundle's dialog.forwardqtitle text.
     */
    public ForwardMessageDialog(Class clazz, ResourceBundle msgBundle, JFrame owner, String title)
    {
    	// false makes the dialog non-modal; the owner is disabled instead at the end of this
    	// constructor.
    	super(owner, title, false);
    	resourceClass = clazz;
    	bundle = msgBundle;
		this.owner = owner;
		
    	DebugLog.log(logTag, "<init>", "");

    	if (title == null)
    	{
    		setTitle(bundle.getString("dialog.forwardqtitle"));
    	}
    	    	
		// The large font setting picks the bigger window size, 450 by 310 instead of 420 by 280.
		GuiPreferences guiPreferences = new GuiPreferences(clazz);
    	int windowWidth;
    	if (guiPreferences.isLargeFont())
    	{
    		windowWidth = 450;
    	}
    	else
    	{
    		windowWidth = 420;
    	}

    	int windowHeight;
    	if (guiPreferences.isLargeFont())
    	{
    		windowHeight = 310;
    	}
    	else
    	{
    		windowHeight = 280;
    	}

   		setSize(windowWidth, windowHeight);
   		
        GridBagConstraints constraint = new GridBagConstraints();
        getContentPane().setLayout(new GridBagLayout());
        
		// Both buttons share one width: the wider label plus 55, but at least 90. Example: labels
		// measuring 30 and 50 give 105, while 20 and 30 give 85, which is raised to 90.
		int largestWidth = com.calvovia.common.gui.util.ButtonSizer.getButtonWidth(bundle.getString("button.ok"), new JButton());
		int width2 = com.calvovia.common.gui.util.ButtonSizer.getButtonWidth(bundle.getString("button.cancel"), new JButton());
		if (width2 > largestWidth)
		{
			largestWidth = width2;
		}
		
		// Allow room for the image icon
		largestWidth = largestWidth + 55;
		
		if (largestWidth < 90)
		{
			largestWidth = 90;
		}
	
		// Shared button size, with the height fixed at 25.
		Dimension windowSize = new Dimension(largestWidth, 25);
        
        // Labels lean toward the start edge: west for left-to-right locales, east otherwise.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	constraint.anchor = GridBagConstraints.WEST;
        }
        else
        {
        	constraint.anchor = GridBagConstraints.EAST;
        }
	    constraint.weightx = 0.0d;
	    constraint.weighty = 0.0d;
	    constraint.fill = GridBagConstraints.NONE; // do not stretch
	    
    	JPanel queuePanel = new JPanel(new GridBagLayout());
    	queuePanel.setBorder(BorderFactory.createTitledBorder(" " + bundle.getString("dialog.destinationtopicname") + " "));      	
 
        constraint.insets = new Insets(5, 10, 0, 10);
    	topicLabel = new JLabel(bundle.getString("dialog.topicstring") + ": ");
        addToPanel(queuePanel, topicLabel, 	constraint, 0, 0, 1, 1);
    	
        constraint.insets = new Insets(2, 10, 5, 10);
        // 60 columns sets the field's preferred width.
        topicField  = new JTextField("", 60);
      	// Enter here also fires this dialog's actionPerformed with the field text as its command,
      	// which matches no branch unless the text is ActionListOfQueues; the key listener added
      	// below handles Enter.
      	topicField.addActionListener(this);
        addToPanel(queuePanel, topicField, 		constraint, 0, 1, 2, 1);
        
        constraint.insets = new Insets(10, 10, 0, 10);
        addToContentPane(queuePanel, 		constraint, 0, 0, 4, 3);
        
    	// qmgrProfile is still null at this point; setQMgrProfileParameters gives the chooser its
    	// real profile later.
    	topicChooser = new ListTopicPanel(qmgrProfile, clazz, bundle, this, this);
    	topicChooser.setParent(this);
        constraint.insets = new Insets(5, 10, 10, 0);
        addToContentPane(topicChooser, 		constraint, 0, 3, 2, 3);
    	
       	JPanel buttonPanel = new JPanel(new GridBagLayout());    
        	
        constraint.insets = new Insets(0, 0, 0, 0);
	    okButton = new ImageButton(bundle.getString("button.ok"), this, "images/16/dialog-apply.png", windowSize, true, "Ok");
        addToPanel(buttonPanel, okButton, 				constraint, 0, 0, 1, 1);
        constraint.insets = new Insets(5, 0, 0, 0);
	    cancelButton = new ImageButton(bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", windowSize, true, "Cancel");
        addToPanel(buttonPanel, cancelButton, 				constraint, 0, 1, 1, 1);

        // The button column sits on the far edge, opposite the labels.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	constraint.anchor = GridBagConstraints.EAST;
        }
        else
        {
        	constraint.anchor = GridBagConstraints.WEST;
        }
        constraint.insets = new Insets(30, 10, 0, 10);
        addToContentPane(buttonPanel, 				constraint, 3, 4, 1, 2);
        
    	// One listener instance serves the dialog, the field and both buttons, telling them apart
    	// by event source.
    	ForwardDialogKeyListener sKey = new ForwardDialogKeyListener(this);
		addKeyListener(sKey);
    	topicField.addKeyListener(sKey);
    	okButton.addKeyListener(sKey);
    	cancelButton.addKeyListener(sKey);
		
		addWindowListener(new ForwardDialogWindowListener(this));
    	
  		if (owner != null)
  		{
  			setLocationRelativeTo(owner);
  		}
		setResizable(false);
		
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
		
        // The owner stays disabled until dialogCleanUp runs, which the Cancel button, Escape, a
        // window close and a YES confirmation all reach.
        getOwner().setEnabled(false); // disable the main window
        
		pack();
    }
    
    public String getTopicString()
    {
    	DebugLog.log(logTag, "getTopicString", "");
    	
    	return topicField.getText();
    }
    
    public void setTopicString(String topicString)
    {
    	DebugLog.log(logTag, "setTopicString", "");
    	
    	topicField.setText(topicString);
    }
    
    /**
     * Stores the profile and passes it on to the chooser, which was built without one.
     */
    public void setQMgrProfileParameters(QueueSettings qMgrProfile)
    {
    	DebugLog.log(logTag, "setQMgrProfileParameters", "");
    	
    	this.qmgrProfile = qMgrProfile;
    	topicChooser.setQMgrProfile(this.qmgrProfile);
    }
    
    public void setCallBackListener(ActionListener listener)
    {
    	DebugLog.log(logTag, "setCallBackListener", "");
    	
    	callBackListener = listener;
    }
    
    /**
     * Both helpers change only grid position and span, so anchor, insets and fill carry over from
     * earlier calls, which is why the constructor resets insets before each add.
     */
    private void addToContentPane(Component component, GridBagConstraints constraints, int column, int row, int width, int height)
    {
        constraints.gridx = column;
        constraints.gridy = row;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        getContentPane().add(component, constraints);
    }

    private void addToPanel(JPanel panel, Component component, GridBagConstraints constraints, int column, int row, int width, int height)
    {
        constraints.gridx = column;
        constraints.gridy = row;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        panel.add(component, constraints);
    }
    
	/**
	 * Buttons are matched by source first; any other event copies the chooser's selected name into
	 * the field only when its command is ActionListOfQueues.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String actionCmd = e.getActionCommand();
		
		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);
		
		if (source == okButton)
		{
			handleOkButton();
		}
		else if (source == cancelButton)
		{
			dialogCleanUp();
		}
		else if (actionCmd.equals("ActionListOfQueues")) 
		{
			topicField.setText(topicChooser.getSelectedQueueName());
		}
	}
	
	/**
	 * Only asks for confirmation; the field is not read here, and ForwardPopupAction closes the
	 * dialog on YES.
	 */
	final void handleOkButton()
	{
		DebugLog.log(logTag, "handleOkButton", "");
		
		popupDialog = new ConfirmDialog(this, bundle.getString("popup.confirmforwardtopic"), bundle.getString("popup.forward"), JOptionPane.YES_NO_OPTION, new ForwardPopupAction(this));
	}	
	/**
	 * Hides without disposing, so the callback can still read the topic field after the dialog
	 * closes.
	 */
	final void dialogCleanUp()
	{
		DebugLog.log(logTag, "dialogCleanUp", "");
		
		getOwner().setEnabled(true); // re-enable the main window

		setVisible(false);
	}
}
