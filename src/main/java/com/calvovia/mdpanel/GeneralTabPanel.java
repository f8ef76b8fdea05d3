/*
 * Shows and edits the general fields of a message descriptor: message type, priority, persistence,
 * put date and time, expiry, reply-to queue and queue manager, and backout count. The queueMode
 * flag given at construction chooses the priority and persistence tables and the combo width.
 * setDescriptor formats the descriptor into the widgets, using date and time patterns from
 * GuiPreferences and an optional time zone. It then sets loaded, so that later edits make
 * GeneralDocListener set dirty and call build() on the owning dialog. getDescriptor parses the
 * editable widgets back into a new MessageDescriptorOnly and maps the localized unlimited expiry
 * text back to -1.
 */
package com.calvovia.mdpanel;

import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class GeneralTabPanel extends JPanel implements ActionListener
{
    private final String logTag = "GeneralMDPanel";
    
	/**
	 * Status line that MqObjectNameVerifier writes its errors to each time it checks a field.
	 */
	JLabel statusLabel;
	private Class prefsClass;

    private JComboBox messageTypeCombo;					// msg desc field
	private JComboBox priorityCombo;					// msg desc field
	private JComboBox persistenceCombo;					// msg desc field
	private JTextField putDateField;					// msg desc field (read-only)
	private JTextField putTimeField;					// msg desc field (read-only)
	private JTextField expiryField;						// msg desc field
	private JTextField replyToQueueField;				// msg desc field
	private JTextField replyToQueueManagerField;		// msg desc field
	private JTextField backoutCountField;				// msg desc field

	private final boolean readOnly;                     // if true, everything is made read only
	BaseDialog owner;
	/**
	 * Supplies the date and time patterns that setDescriptor uses to format the put date and time.
	 */
	private GuiPreferences prefs;
	/**
	 * Set to true by GeneralDocListener on any edit made after loading; nothing in this class
	 * resets it.
	 */
	boolean dirty = false;
	/**
	 * Stays false until setDescriptor has filled the widgets, so the first load is not counted as
	 * a user edit.
	 */
	boolean loaded = false;

	/**
	 * True selects the queue tables for priority and persistence and a 210-pixel combo width;
	 * false selects the topic tables and a 220-pixel width.
	 */
	private boolean queueMode = true;
	ResourceBundle resourceBundle = null;

	public GeneralTabPanel(boolean readOnly, boolean queueMode, BaseDialog owner, ResourceBundle res, KeyListener keyListener, JLabel statusLabel, Class caller)
	{
		super();

		this.readOnly = readOnly;
		this.queueMode = queueMode;
		this.owner = owner;
		this.resourceBundle = res;
        this.statusLabel = statusLabel;
		this.prefsClass = caller;

		DebugLog.trace(logTag, "<init>", "");

		this.prefs = new GuiPreferences(caller);

		Dimension d10 = new Dimension();
		d10.setSize(110, 25);
		Dimension d15 = new Dimension();
		d15.setSize(140, 25);
		Dimension d20 = new Dimension();
		if (queueMode)
		{
			d20.setSize(210, 25);
		}
		else
		{
			d20.setSize(220, 25);
		}
		
		//#Layout
		LC lc = new LC();
		AC ac = new AC();
		AC ac1 = new AC();

		this.setLayout(new MigLayout(lc, ac, ac1));
		this.setBorder(BorderFactory.createTitledBorder (" " + res.getString("tp.tabs.general") + " "));

		GeneralDocListener docListener = new GeneralDocListener(this);
		
		// Row GENERAL-0: Message type combo box
		this.add(new JLabel(res.getString("tp.messagetype")));

		messageTypeCombo = new JComboBox(MqConstantTables.MESSAGE_TYPE_VALUES);
		// The message type combo is editable so that a numeric type missing from the table can be
		// typed; its editor text field gets the pattern verifier, and getDescriptor parses any
		// typed text as an integer.
		messageTypeCombo.setEditable(true);
		messageTypeCombo.setPreferredSize(d20);
		JTextField mt = (JTextField)messageTypeCombo.getEditor().getEditorComponent();
		mt.setInputVerifier(new MsgTypePatternVerifier(this, "##########", res.getString("statusline.msgtype")));
		messageTypeCombo.addActionListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 ((JLabel)messageTypeCombo.getRenderer()).setHorizontalAlignment(JTextField.LEFT);
		else
			 ((JLabel)messageTypeCombo.getRenderer()).setHorizontalAlignment(JTextField.RIGHT);
		this.add(messageTypeCombo, "wrap");
		
		// Row GENERAL-1: Message priority combo box
		this.add(new JLabel(res.getString("tp.messagepriority")));

		if (queueMode)
		{
			priorityCombo = new JComboBox(MqConstantTables.PRIORITY_VALUES);
		}
		else
		{
			priorityCombo = new JComboBox(MqConstantTables.PRIORITY_TOPIC_VALUES);
		}
		priorityCombo.setPreferredSize(d20);
		priorityCombo.addActionListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 ((JLabel)priorityCombo.getRenderer()).setHorizontalAlignment(JTextField.LEFT);
		else
			 ((JLabel)priorityCombo.getRenderer()).setHorizontalAlignment(JTextField.RIGHT);
		this.add(priorityCombo, "wrap");
		
		// Row GENERAL-2: Message persistence combo box
		this.add(new JLabel(res.getString("tp.messagepersistence")));
    	
		if (queueMode)
		{
			persistenceCombo = new JComboBox(MqConstantTables.PERSISTENCE_VALUES);
		}
		else
		{
			persistenceCombo = new JComboBox(MqConstantTables.PERSISTENCE_TOPIC_VALUES);
		}
    	persistenceCombo.setPreferredSize(d20);
		persistenceCombo.addActionListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 ((JLabel)persistenceCombo.getRenderer()).setHorizontalAlignment(JTextField.LEFT);
		else
			 ((JLabel)persistenceCombo.getRenderer()).setHorizontalAlignment(JTextField.RIGHT);
		this.add(persistenceCombo, "wrap");
		
		// Row GENERAL-5: Put date field
		this.add(new JLabel(res.getString("tp.putdate")));
		
	    putDateField = new JTextField("", 20);
	    // Put date and time are display-only in every mode, and getDescriptor does not read them
	    // back.
	    putDateField.setEditable(false);						// read-only
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 putDateField.setHorizontalAlignment(JTextField.LEFT);
		else
			 putDateField.setHorizontalAlignment(JTextField.RIGHT);
		this.add(putDateField, "wrap");

		// Row GENERAL-6: Put time field
		this.add(new JLabel(res.getString("tp.puttime")));
		
	    putTimeField = new JTextField("", 12);
	    putTimeField.setEditable(false);						// read-only
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 putTimeField.setHorizontalAlignment(JTextField.LEFT);
		else
			 putTimeField.setHorizontalAlignment(JTextField.RIGHT);
		this.add(putTimeField, "wrap");
		
		// Row GENERAL-8: Expiry field
		this.add(new JLabel(res.getString("tp.expiryinterval")));
		
	    expiryField = new JTextField("", 12);
	    // getDescriptor accepts either the exact localized unlimited text or text that
	    // Integer.parseInt can read after trimming.
	    expiryField.setInputVerifier(new ExpiryPatternVerifier(this, "##########", res.getString("statusline.expiryinterval")));
	    expiryField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 expiryField.setHorizontalAlignment(JTextField.LEFT);
		else
			 expiryField.setHorizontalAlignment(JTextField.RIGHT);
		this.add(expiryField, "wrap");
		
		// Row GENERAL-9: Reply-To queue field
		this.add(new JLabel(res.getString("tp.replytoq") + ":"));
		
	    replyToQueueField = new JTextField("", 28);
	    // Reply-to names are limited to 48 characters, made only of letters, digits and the
	    // characters . / _ %, and are checked when focus leaves the field.
	    replyToQueueField.setInputVerifier(new MqObjectNameVerifier(this, 48, res.getString("statusline.stringfieldlength"), res.getString("statusline.mqobjectnameerror")));
	    replyToQueueField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 replyToQueueField.setHorizontalAlignment(JTextField.LEFT);
		else
			 replyToQueueField.setHorizontalAlignment(JTextField.RIGHT);
		this.add(replyToQueueField, "wrap");

		// Row GENERAL-10: Reply-To queue manager field
		this.add(new JLabel(res.getString("tp.replytoqmgr") + ":"));
		
	    replyToQueueManagerField = new JTextField("", 28);
	    replyToQueueManagerField.setInputVerifier(new MqObjectNameVerifier(this, 48, res.getString("statusline.stringfieldlength"), res.getString("statusline.mqobjectnameerror")));
	    replyToQueueManagerField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 replyToQueueManagerField.setHorizontalAlignment(JTextField.LEFT);
		else
			 replyToQueueManagerField.setHorizontalAlignment(JTextField.RIGHT);
		this.add(replyToQueueManagerField, "wrap");

		// Row GENERAL-11: Backout count field
		this.add(new JLabel(res.getString("tp.backoutcount")));
		
	    backoutCountField = new JTextField("", 10);
	    backoutCountField.setEditable(false);							// read-only
		// The backout count is aligned to the opposite edge from the other fields, which puts it
		// on the right in a left-to-right locale.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
			 backoutCountField.setHorizontalAlignment(JTextField.RIGHT);
		else
			 backoutCountField.setHorizontalAlignment(JTextField.LEFT);
		this.add(backoutCountField, "wrap");
		
		// The caller's key listener is registered on the panel and on every widget, so it receives
		// key events wherever the focus is.
		this.addKeyListener(keyListener);
		messageTypeCombo.addKeyListener(keyListener);
		priorityCombo.addKeyListener(keyListener);
		persistenceCombo.addKeyListener(keyListener);
		putDateField.addKeyListener(keyListener);
		putTimeField.addKeyListener(keyListener);
		expiryField.addKeyListener(keyListener);
		replyToQueueField.addKeyListener(keyListener);
		replyToQueueManagerField.addKeyListener(keyListener);
		backoutCountField.addKeyListener(keyListener);

		// Besides the text fields, read-only mode disables all three combos and makes the message
		// type editor non-editable, so no typed type can be entered.
		if (readOnly == true)
		{
			messageTypeCombo.setEditable(false);
			messageTypeCombo.setEnabled(false);
	    	priorityCombo.setEditable(false);
	    	priorityCombo.setEnabled(false);
	    	persistenceCombo.setEditable(false);
	    	persistenceCombo.setEnabled(false);
			mt.setEditable(false);
			putDateField.setEditable(false);
			putTimeField.setEditable(false);
			expiryField.setEditable(false);
			replyToQueueField.setEditable(false);
			replyToQueueManagerField.setEditable(false);
			backoutCountField.setEditable(false);
		}

		ComponentOrientation or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight()) 
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} 
		else 
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	} // end GeneralTabPanel()


	/**
	 * Copies the general values from descriptorOnly into the widgets; timeZoneID sets the zone
	 * used for the put date and time, and a null or empty ID keeps the formatters' default zone.
	 */
	public void setDescriptor(MessageDescriptorOnly descriptorOnly, String timeZoneID)
	{
		DebugLog.trace(logTag, "setMDOnly", "");
		
		int i;
		boolean ok = false;
		SimpleDateFormat df = new SimpleDateFormat(prefs.getDatePattern());
		SimpleDateFormat tf = new SimpleDateFormat(prefs.getTimePattern());
		
		if ( (timeZoneID != null) && (!"".equals(timeZoneID)) )
		{
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown ID
			// shows the times in GMT instead of failing.
			TimeZone tz = TimeZone.getTimeZone(timeZoneID);
		
			// Next, set the location time zone to match
			df.setTimeZone(tz);
			tf.setTimeZone(tz);
		}
		
		// Selects the table entry whose code matches the message type; an unknown type such as 77
		// is appended as an entry labelled "77" and then selected.
		for (i=0;i<MqConstantTables.MESSAGE_TYPE_VALUES.length;i++)
		{
			if (MqConstantTables.MESSAGE_TYPE_VALUES[i].getCode() == descriptorOnly.getMessageType())
			{
				ok = true;
				messageTypeCombo.setSelectedIndex(i);
				break;
			}
		}
		if (ok == false)
		{
			messageTypeCombo.addItem(new LabelledCode(Integer.toString(descriptorOnly.getMessageType()), descriptorOnly.getMessageType()));
			messageTypeCombo.setSelectedIndex(messageTypeCombo.getItemCount() - 1);
		}
		
		// The combo index equals the priority, so priority 5 selects index 5, and -1 selects index
		// 10; an index outside the combo makes setSelectedIndex throw IllegalArgumentException.
		if (descriptorOnly.getPriority() == -1)
		{
			priorityCombo.setSelectedIndex(10);
		}
		else
		{
			priorityCombo.setSelectedIndex(descriptorOnly.getPriority());
		}
		// Persistence 1 selects index 0 and persistence 0 selects index 1; any other value, for
		// example 2, selects index 2.
		if (descriptorOnly.getPersistence() == 1)           // persistent
		{
			persistenceCombo.setSelectedIndex(0);
		}
		else if (descriptorOnly.getPersistence() == 0)      // not persistent
		{
			persistenceCombo.setSelectedIndex(1);
		}
		else
		{
			persistenceCombo.setSelectedIndex(2);
		}
		
		// A missing put date and time leaves both fields empty.
		if (descriptorOnly.getPutDateTime() == null)
		{
			putDateField.setText("");
			putTimeField.setText("");
		}
		else
		{
			// Only years 1991 to 2199 are shown; a date outside that range leaves both fields
			// empty.
			if ( (descriptorOnly.getPutDateTime().get(Calendar.YEAR) > 1990 &&
				  descriptorOnly.getPutDateTime().get(Calendar.YEAR) < 2200) == true)
			{
				if (descriptorOnly.getPutDateTime() != null)
				{
					putDateField.setText(df.format(descriptorOnly.getPutDateTime().getTime()));
				}
				if (descriptorOnly.getPutDateTime() != null)
				{
					putTimeField.setText(tf.format(descriptorOnly.getPutDateTime().getTime()));
				}
			}
			else
			{
				putDateField.setText("");
				putTimeField.setText("");
			}
		}

		// An expiry of -1 is shown as the localized unlimited label; any other value, such as 300,
		// is shown as "300".
		if (descriptorOnly.getExpiry() == -1)               // unlimited
		{
			expiryField.setText(resourceBundle.getString("lbl.msg.expiry.unlimited"));
		}
		else
		{
			expiryField.setText(Integer.toString(descriptorOnly.getExpiry()));
		}
		// Reply-to names are trimmed before they are shown, so getDescriptor later reads them back
		// without the removed blanks.
		replyToQueueField.setText(descriptorOnly.getReplyToQueueName().trim());
		replyToQueueManagerField.setText(descriptorOnly.getReplyToQueueManagerName().trim());
		backoutCountField.setText(Integer.toString(descriptorOnly.getBackoutCount()));
		
		// Set only after every widget is filled; from this point on, any change, including one
		// made by a later setDescriptor call, marks the panel dirty.
		loaded = true;
		return;
	} // end setDescriptor()

	
	/**
	 * Builds a new MessageDescriptorOnly from the widgets and leaves the put date and time unset.
	 * The numeric fields must hold parseable text, so this depends on setDescriptor having filled
	 * them; an empty expiry or backout field makes Integer.parseInt throw NumberFormatException.
	 */
	public MessageDescriptorOnly getDescriptor()
	{
		DebugLog.trace(logTag, "getMDOnly", "");
		
		int expiryInterval;
		MessageDescriptorOnly rv = new MessageDescriptorOnly();
		
		// A table entry or an appended entry is a LabelledCode and supplies its code. Typed text
		// comes from the editor as a String and is trimmed and parsed, so " 8 " becomes 8, while
		// non-numeric text throws NumberFormatException.
		if (messageTypeCombo.getSelectedItem() instanceof LabelledCode)
		{
			rv.setMessageType(((LabelledCode)messageTypeCombo.getSelectedItem()).getCode());
		}
		else
		{
			int messageType = Integer.parseInt(((String)messageTypeCombo.getEditor().getItem()).trim());
			rv.setMessageType(messageType);
		}
		
		rv.setPriority(((LabelledCode)priorityCombo.getSelectedItem()).getCode());
		rv.setPersistence(((LabelledCode)persistenceCombo.getSelectedItem()).getCode());
		String expiry = expiryField.getText();
		// The untrimmed text is compared with the localized unlimited label, and only an exact
		// match gives -1; otherwise the trimmed text is parsed, so "300 " gives 300.
		if (expiry.equals(resourceBundle.getString("lbl.msg.expiry.unlimited")))
		{
			expiryInterval = -1;                            // unlimited
			rv.setExpiry(expiryInterval);
		}
		else
		{
			expiryInterval = Integer.parseInt(expiry.trim());
			rv.setExpiry(expiryInterval);
		}
		
		// Reply-to names are stored exactly as they appear in the fields, without trimming.
		rv.setReplyToQueueName(replyToQueueField.getText());
		rv.setReplyToQueueManagerName(replyToQueueManagerField.getText());
		rv.setBackoutCount(Integer.parseInt(backoutCountField.getText().trim()));

		return rv;
	} // end getDescriptor()
	

	/**
	 * Always reports valid input; the field checks are done by the InputVerifiers.
	 */
	public boolean isValidInput()
	{
		DebugLog.trace(logTag, "validInput", "");

		return true;
	} // end isValidInput()

	
	/**
	 * Action Performed.
	 * 
	 *  @param ev the ActionEvent
	 */
	public void actionPerformed(ActionEvent ev)
	{
		// Only writes a trace entry; edits are tracked through GeneralDocListener.
		DebugLog.trace(logTag, "actionPerformed", "");
		return;
	} // end actionPerformed()
	
} // end class GeneralTabPanel
