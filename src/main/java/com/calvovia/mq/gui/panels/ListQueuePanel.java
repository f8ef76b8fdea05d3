/*
 * Panel with a titled group of queue-list filters (name mask, system and temporary queue boxes, a
 * queue type choice) and a List button. Pressing the button, or typing Enter while it has focus,
 * runs handleListButton, which maps the choices to IBM MQ queue-type constants and opens a fresh
 * QueueListDialog owned by parent. When the dialog reports a selection, a SelectedQueueAction
 * sends an ActionListOfQueues event to the listener given at construction, and the caller then
 * reads the chosen name with getSelectedQueueName. The profile and parent can be replaced later
 * through their setters.
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.clearqueue.dialog.QueueListDialog;
import com.calvovia.jms.QueueSettings;
import com.ibm.mq.constants.CMQC;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *<b>ListQueuePanel</b>  extends JPanel implements ActionListener
 * <p> 
 * <p>
 * <b>ListQueuePanel description:</b><p>
 * <p>
 * The ListQueuePanel extends JPanel implements ActionListener.
 * It lets the user list queues by mask and type and select one.
 * 
 */  
public class ListQueuePanel extends JPanel implements ActionListener
{
  /**
  *  Name used in log entries
  */
  private final String panelName = "ListQueuePanel";

  /**
   * One instance is mutated for every add; GridBagLayout copies the constraints when a component
   * is added, so later changes to insets or grid values only affect components added afterwards.
   */
  private GridBagConstraints constraints;

  private Class ownerClass = null;

  /**
   * Owner of the queue list dialog
   */  
  private Component parent;

  /**
   * Receives the ActionListOfQueues event once the dialog reports a selected queue, so it must be
   * non-null by then.
   */
  ActionListener listener;

  /**
   * Queue manager profile
   */  
  private QueueSettings profile;

    // Controls
  private JTextField maskField;
  private JComboBox queueTypeCombo;
  private JCheckBox systemQueuesBox;
  private JCheckBox temporaryQueuesBox;

  /**
   * Package-visible so ListQueueKeyListener can compare a key event's source with it.
   */
  JButton listButton;

  /**
   * Null until handleListButton first runs and replaced on every run; getSelectedQueueName reads
   * the most recent one.
   */
  private QueueListDialog dialog;

  protected ResourceBundle messages;

  public ListQueuePanel(QueueSettings qprofile, 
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
    // Button width is the label width plus 55, at least 90: a 30-wide label gives 90, a 50-wide
    // one gives 105; the height is fixed at 25.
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
    group_panel.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("dialog.listqtitle") + " "));

    // Mask Prompt
    constraints.insets = new Insets(2,5,0,0);
	// Group grid: mask label at column 0 and the field across columns 1 to 4 on row 0, the two
	// check boxes on rows 1 and 2, the type label on row 3, and the type combo and List button
	// sharing row 4.
	addToPanel(group_panel, new JLabel(messages.getString("dialog.mask") + ": "), constraints, 0,0,1,1);
    constraints.insets = new Insets(2,5,0,5);  
	maskField = new JTextField("*", 20);
	addToPanel(group_panel, maskField, constraints, 1,0,4,1);

	systemQueuesBox = new JCheckBox(messages.getString("cb.showsystemqueues"));
	addToPanel(group_panel, systemQueuesBox, constraints, 0,1,3,1);

	temporaryQueuesBox = new JCheckBox(messages.getString("cb.showtemporaryqueues"));
	addToPanel(group_panel, temporaryQueuesBox, constraints, 0,2,3,1);

    // Queue Type Prompt
    constraints.insets = new Insets(5,5,0,5);
	addToPanel(group_panel, new JLabel(messages.getString("dialog.qtype") + ": "), constraints, 0,3,3,1);
    constraints.insets = new Insets(2,5,5,5);  
	queueTypeCombo = new JComboBox();
	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
	{
		((JLabel)queueTypeCombo.getRenderer()).setHorizontalAlignment(JLabel.LEFT);		
	}
	else
	{
		((JLabel)queueTypeCombo.getRenderer()).setHorizontalAlignment(JLabel.RIGHT);				
	}	
	queueTypeCombo.setEditable(false);
	// Item order is what handleListButton's switch relies on: index 0 all, 1 local, 2 alias, 3
	// remote, 4 cluster.
	queueTypeCombo.addItem(messages.getString("cb.queue_type_all"));
	queueTypeCombo.addItem(messages.getString("cb.queue_type_local"));
	queueTypeCombo.addItem(messages.getString("cb.queue_type_alias"));
	queueTypeCombo.addItem(messages.getString("cb.queue_type_remote"));
	queueTypeCombo.addItem(messages.getString("cb.queue_type_cluster"));
	// Combo changes also reach actionPerformed, carrying JComboBox's own action command, so they
	// take the not-defined branch and are only logged.
	queueTypeCombo.addActionListener(this);
	queueTypeCombo.setPreferredSize(new Dimension(115,25));
	addToPanel(group_panel, queueTypeCombo, constraints, 0,4,3,1);

	constraints.insets = new Insets(5,17,5,0);  
	// ListQ here is the same string actionPerformed tests for to run the list.
	listButton = new ImageButton(messages.getString("button.list"),
							this, 
							"images/16/listq.png", 
							button_size, 
							true,
							"ListQ");	
	addToPanel(group_panel,listButton,constraints,3,4,1,1);
	constraints.insets = new Insets(0,0,0,0);
	
	// The whole group goes into one cell of this panel spanning a 5 by 5 area, with insets reset
	// to zero just before.
	addToContainer(group_panel, constraints, 0,0,5,5);

    KeyListener dialog_key_listener = new ListQueueKeyListener(this);

	// Every control gets the listener, but it acts only when the source is listButton and the
	// typed key is Enter.
	this.addKeyListener(dialog_key_listener);
	maskField.addKeyListener(dialog_key_listener);
	queueTypeCombo.addKeyListener(dialog_key_listener);
	systemQueuesBox.addKeyListener(dialog_key_listener);
	temporaryQueuesBox.addKeyListener(dialog_key_listener);

    listButton.addKeyListener(dialog_key_listener);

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
   *   Sets the component that owns the queue list dialog.
   *
   */

  public void setParent(Component p) 
  {
    parent=p;

    DebugLog.log(panelName,"<init>","");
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

    if (actionCommand.equals("ListQ"))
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

	    int qtype = CMQC.MQQT_ALL;
	    // An index of -1 (nothing selected) falls to default and lists all types, the same as
	    // index 0.
	    switch (queueTypeCombo.getSelectedIndex())
	    {
	    case 0:
	      qtype = CMQC.MQQT_ALL;
	      break;
	    case 1:
	      qtype = CMQC.MQQT_LOCAL;
	      break;
	    case 2:
	      qtype = CMQC.MQQT_ALIAS;
	      break;
	    case 3:
	      qtype = CMQC.MQQT_REMOTE;
	      break;
	    case 4:
	      qtype = CMQC.MQQT_CLUSTER;
	      break;
	    default:
	      qtype = CMQC.MQQT_ALL;
	      break;
	    }

	    // Instantiate and show Queues dialog
	    if (parent instanceof JFrame)
	    {
	    	// parent must be a JFrame or a JDialog; any other type fails the JDialog cast in the
	    	// else branch.
	    	dialog = new QueueListDialog(ownerClass, messages, (JFrame)parent, null);
	    }
	    else
	    {
	    	dialog = new QueueListDialog(ownerClass, messages, (JDialog)parent, null);
	    }

	    String temp_mask = maskField.getText();
	    // A blank mask becomes * in both the dialog and the field, so the field shows what was
	    // actually listed.
	    if ("".equals(temp_mask) || (temp_mask == null)) 
	    {
	    	dialog.setMask("*");
	    	maskField.setText("*");
	    }
	    else
	    {
	    	dialog.setMask(maskField.getText());
	    }
    	
	    dialog.setQmgrProfile(profile);
	    dialog.setShowSystemQueues(systemQueuesBox.isSelected());
	    dialog.setShowTemporaryQueues(temporaryQueuesBox.isSelected());
	    dialog.setQueueTypeForList(qtype);
	    // The select action sends a fixed ActionListOfQueues event to listener; the chosen name is
	    // then read through getSelectedQueueName.
	    dialog.setSelectListener(new SelectedQueueAction(this));
	    dialog.setOpenListener(null);

	    dialog.setVisible(true);
  }

  //=============================================================================
  public void enableControls()
  {
    // Enable and disable touch the same five controls, so a control added to the form must be
    // added to both.
    DebugLog.log(panelName,"enableButtonsAndItems","");
     
    maskField.setEnabled(true);
    systemQueuesBox.setEnabled(true);
    temporaryQueuesBox.setEnabled(true);
    queueTypeCombo.setEnabled(true);
    listButton.setEnabled(true);
  }

  //=============================================================================
  public void disableControls()
  {
    DebugLog.log(panelName,"disableButtonsAndItems","");
     
    maskField.setEnabled(false);
    systemQueuesBox.setEnabled(false);
    temporaryQueuesBox.setEnabled(false);
    queueTypeCombo.setEnabled(false);
    listButton.setEnabled(false);
  }
  
  //=============================================================================
  public String getSelectedQueueName()
  {
	DebugLog.log(panelName, "getSelectedQName","");

	// Reads the name from the dialog built by the last handleListButton call.
	return (dialog.getQueueName());
  }

  //=============================================================================
  public void setQMgrProfile(QueueSettings prof)
  {
    DebugLog.log(panelName, "setQMgrProfileParameters", "");
 
    // Takes effect on the next list run, since handleListButton hands profile to each new dialog.
    profile = prof;
  }    
}
