/*
 * Topic counterpart of the queue list panel: a titled group with a topic mask, a
 * show-system-topics box and a List button. The button, or Enter typed while it has focus, runs
 * handleListButton, which opens a fresh TopicListDialog with the mask, the profile and the box
 * state and hands it a SelectQueueAction built on this panel. getSelectedQueueName then returns
 * the topic string from the most recent dialog. The profile and dialog owner can be swapped
 * through setters before the next list run.
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.topiclist.TopicListDialog;
import com.calvovia.jms.QueueSettings;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *<b>ListTopicPanel</b>  extends JPanel implements ActionListener
 * <p> 
 * <p>
 * <b>ListTopicPanel description:</b><p>
 * <p>
 * The ListTopicPanel extends JPanel implements ActionListener.
 * It lets the user list topics by mask and select one.
 * 
 */  
public class ListTopicPanel extends JPanel implements ActionListener
{
  /**
  *  Name used in log entries
  */
  private final String panelName = "ListTopicPanel";

  private GridBagConstraints constraints;

  private Class ownerClass = null;

  /**
   * Owner of the topic list dialog
   */  
  private Component parent;

  ActionListener listener;

  /**
   * Queue manager profile
   */  
  private QueueSettings profile;

    // Controls
  private JTextField topicMaskField;
  private JCheckBox showSystemTopicsBox;

  /**
   * Package-visible so ListTopicKeyListener can compare a key event's source with it.
   */
  JButton listTopicsButton;

  /**
   * Null until the first list run and replaced on each one; getSelectedQueueName reads it.
   */
  private TopicListDialog dialog;

  protected ResourceBundle messages;

  public ListTopicPanel(QueueSettings qprofile, 
		  				Class panelClass,
		  				ResourceBundle messages1, 
		  				Component parent1, 
		  				ActionListener listener1)
  {
	super(new GridBagLayout());  

    profile = qprofile;
    
    ownerClass = panelClass;
    
    messages = messages1;

    parent = parent1;
    
    listener = listener1;

    DebugLog.log(panelName, "<init>", "");
    
    int list_w = ButtonSizer.textWidth(messages.getString("button.list"), new JButton());
    // Same sizing rule as the queue panel: label width plus 55, floor of 90, height 25; a 60-wide
    // label gives 115.
    list_w = list_w + 55;
    if (list_w < 90)
    {
    	list_w = 90;
    }
	Dimension button_size  = new Dimension(list_w, 25);

	constraints = new GridBagConstraints();	

    int alignment = GridBagConstraints.WEST;
	// Controls are anchored on the leading side: WEST for left-to-right locales, EAST otherwise.
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() == false)
	{
		alignment = GridBagConstraints.EAST;
	}

	constraints.anchor = alignment;
	constraints.weightx = 0.0;
	constraints.weighty = 0.0;
	constraints.fill = GridBagConstraints.NONE;
	
    JPanel group_panel = new JPanel(new GridBagLayout());
    group_panel.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.listtopictitle") + " "));

    // Mask Prompt
    constraints.insets = new Insets(2,5,0,0);
	// Mask label, mask field (columns 1 to 4) and the List button at column 5 share row 0; the
	// system topics box sits on row 2, so row 1 stays empty.
	addToPanel(group_panel, new JLabel(messages.getString("dialog.mask") + ": "), constraints, 0,0,1,1);
    constraints.insets = new Insets(2,5,0,5);  
	// # is the default mask and also the value restored when the field is left empty.
	topicMaskField = new JTextField("#", 20);
	addToPanel(group_panel, topicMaskField, constraints, 1,0,4,1);

    constraints.insets = new Insets(5,5,0,5);  
	listTopicsButton = new ImageButton(messages.getString("button.list"),
							this, 
							"images/16/listtopic.png", 
							button_size, 
							true,
							"ListTopic");	
	addToPanel(group_panel,listTopicsButton,constraints,5,0,1,1);

	constraints.insets = new Insets(2,5,0,0);  
	showSystemTopicsBox = new JCheckBox(messages.getString("cb.showsystemtopics"));
	addToPanel(group_panel, showSystemTopicsBox, constraints, 0,2,3,1);

	constraints.insets = new Insets(0,0,0,0);
	
	// The group fills one cell of this panel spanning a 5 by 3 area, with insets reset to zero
	// just before.
	addToContainer(group_panel, constraints, 0,0,5,3);

    KeyListener dialog_key_listener = new ListTopicKeyListener(this);

	// Every control gets the listener, but it acts only when the source is listTopicsButton and
	// the typed key is Enter.
	this.addKeyListener(dialog_key_listener);
	topicMaskField.addKeyListener(dialog_key_listener);
	showSystemTopicsBox.addKeyListener(dialog_key_listener);
	listTopicsButton.addKeyListener(dialog_key_listener);
	
	// Runs after all children are added so the orientation reaches every control.
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
	{
		applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	}
	else
	{
		applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}
  }

  //=============================================================================
  /**
   *   Sets the component that owns the topic list dialog.
   *
   */

  public void setParent(Component p) 
  {
    parent = p;

    DebugLog.log(panelName,"setParent","");
  }

  private void addToPanel(JPanel panel, Component c, GridBagConstraints cons, int x, int y, int width, int height)
  {
	cons.gridx = x;
	cons.gridy = y;
	cons.gridwidth = width;
	cons.gridheight = height;		
	panel.add(c, cons);
  }

  private void addToContainer(Component c, GridBagConstraints cons, int x, int y, int width, int height)
  {
	cons.gridx = x;
	cons.gridy = y;
	cons.gridwidth = width;
	cons.gridheight = height;		
	add(c, cons);
  }

  //=============================================================================
  /**
   * Sole ActionEvent handler. 
   */
  public void actionPerformed(ActionEvent ae)
  {
    String actionCommand = ae.getActionCommand ();

    DebugLog.log(panelName,"actionPerformed","actionCmd=" + actionCommand);

    // ListTopic is the command string given to listTopicsButton; any other command is only logged.
    if (actionCommand.equals("ListTopic"))
    {
      handleListButton();
    }
    else
    {
      DebugLog.log(panelName,"actionPerformed",actionCommand + " - NOT defined!!!");
    }
  }
    
  final void handleListButton()
  {
	    DebugLog.log(panelName,"handleListButton","");	  

	    // Instantiate and show Topics dialog
	    if (parent instanceof JFrame)
	    {
	    	// parent must be a JFrame or a JDialog; any other type fails the JDialog cast in the
	    	// else branch.
	    	dialog = new TopicListDialog(ownerClass, messages, (JFrame)parent, null);
	    }
	    else
	    {
	    	dialog = new TopicListDialog(ownerClass, messages, (JDialog)parent, null);	    	
	    }

	    String temp_mask = topicMaskField.getText();
	    // A blank mask becomes # in both the dialog and the field, so the field shows what was
	    // actually listed.
	    if ("".equals(temp_mask) || (temp_mask == null)) 
	    {
	    	dialog.setMask("#");
	    	topicMaskField.setText("#");
	    }
	    else
	    {
	    	dialog.setMask(topicMaskField.getText());
	    }
    	
	    dialog.setQMgrProfile(profile);
	    dialog.setShowSystemTopics(showSystemTopicsBox.isSelected());
	    dialog.setSelectListener(new SelectQueueAction(this));
	    dialog.setCallbackAndLoad(null);

	    dialog.setVisible(true);
  }

  //=============================================================================
  public void enableControls()
  {
    // Enable and disable touch the same three controls, so a control added to the form must be
    // added to both.
    DebugLog.log(panelName,"enableButtonsAndItems","");
     
    topicMaskField.setEnabled(true);
    showSystemTopicsBox.setEnabled(true);
    listTopicsButton.setEnabled(true);
  }

  //=============================================================================
  public void disableControls()
  {
    DebugLog.log(panelName,"disableButtonsAndItems","");
     
    topicMaskField.setEnabled(false);
    showSystemTopicsBox.setEnabled(false);
    listTopicsButton.setEnabled(false);
  }
  
  //=============================================================================
  public String getSelectedQueueName()
  {
	DebugLog.log(panelName, "getSelectedQName","");

	// Returns the topic string from the dialog built by the last handleListButton call.
	return (dialog.getTopicString());
  }

  //=============================================================================
  public void setQMgrProfile(QueueSettings prof)
  {
    DebugLog.log(panelName, "setQMgrProfileParameters", "");
 
    // Takes effect on the next list run, since handleListButton hands profile to each new dialog.
    profile = prof;
  }    
}
