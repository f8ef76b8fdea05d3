/*
 * Shows and edits the report, feedback and original-length part of a message descriptor. The
 * report value is a bit field, shown as a read-only number and as fifteen checkboxes. Positive,
 * negative and discard each own one bit. The arrival, delivery, expiration and exception groups
 * each have a parent box plus "with data" and "with full data" boxes, encoded as nested bit
 * patterns. setMdRecord decodes the value into the boxes. A box click runs handleReportCheckboxes
 * to keep its group consistent and then re-encodes all boxes into the number, while
 * ReportDocListener marks the panel dirty once loaded is set.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class ReportMDPanel 
	extends JPanel 
	implements ActionListener 
{
	private final String logTag = "ReportMDPanel";

	private JLabel statusLabel;
	
	private MessageDescriptorOnly mdRecord;

	/**
	 * Holds the report value as decimal text; it is read-only, written by setMdRecord and
	 * actionPerformed, and parsed back by getMdRecord.
	 */
	private JTextField reportField;
	private JCheckBox positiveCheck;
	private JCheckBox negativeCheck;
	private JCheckBox confirmOnArrivalCheck;
	private JCheckBox withDataCheck;
	private JCheckBox withFullDataCheck;
	private JCheckBox confirmOnDeliveryCheck;
	private JCheckBox deliveryWithDataCheck;
	private JCheckBox deliveryWithFullDataCheck;
	private JCheckBox expirationCheck;
	private JCheckBox expirationWithDataCheck;
	private JCheckBox expirationWithFullDataCheck;
	private JCheckBox exceptionCheck;
	private JCheckBox exceptionWithDataCheck;
	private JCheckBox exceptionWithFullDataCheck;
	private JCheckBox discardCheck;
	/**
	 * Items are the feedback table entries in table order, followed by any codes appended by
	 * setMdRecord; getMdRecord casts the selection to LabelledCode.
	 */
	private JComboBox feedbackCombo;
	private JTextField originalLengthField;

	private final boolean readOnly;
	
	/**
	 * Dialog whose build method ReportDocListener calls after an edit.
	 */
	BaseDialog callback;
	/**
	 * dirty is set by ReportDocListener once loaded is true, and loaded is set by setMdRecord;
	 * neither is cleared in this class.
	 */
	boolean dirty = false;
	boolean loaded = false;
	private ResourceBundle bundle = null;

	/**
	 * Every bundle key read here must exist, since ResourceBundle.getString throws
	 * MissingResourceException for a missing key.
	 */
	public ReportMDPanel(boolean readOnly, BaseDialog callback, ResourceBundle inBundle, KeyListener keyListener, JLabel inStatmsLine) 
	{
		this.readOnly = readOnly;
		this.callback = callback;
		this.bundle = inBundle;
		this.statusLabel = inStatmsLine;
		
		final String WHERE = "<init>";
		DebugLog.log(logTag, WHERE, "");
		
        Dimension buttonSize = new Dimension();
        buttonSize.setSize(110, 25);
        Dimension textfieldSize = new Dimension();
        textfieldSize.setSize(140, 25);
        Dimension numericTextfieldSize = new Dimension();
        numericTextfieldSize.setSize(210, 25);

		LC lc 		= new LC();
		AC ac1 		= new AC();
		AC ac2 		= new AC();
		
                setLayout( new MigLayout(lc, ac1, ac2) );
                
                setBorder(BorderFactory.createTitledBorder(" " + inBundle.getString("tp.tabs.report") + " "));

                // One listener instance serves every checkbox and the feedback combo, all
                // reporting back to this panel.
                ReportDocListener listener = new ReportDocListener(this);

        // The report bits live in a titled sub-panel; in MigLayout "wrap" ends a row, so each
        // group's parent box and its two sub-boxes share one row.
        JPanel reportPanel = new JPanel(new MigLayout(new LC().insets("5"),new AC(),new AC()));
        reportPanel.setBorder(BorderFactory.createTitledBorder(" " + inBundle.getString("tp.optionsforreportmessagestitle") + " "));

        // REPORT:
        JLabel report = new JLabel(inBundle.getString("tp.report"));
        reportPanel.add(report);
        reportField = new JTextField("", 10);
        // The number is never typed; it changes only through setMdRecord and checkbox clicks.
        reportField.setEditable(false);
        // Numbers align to the trailing edge: right in a left-to-right default locale, left
        // otherwise.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	reportField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	reportField.setHorizontalAlignment(JTextField.LEFT);
        reportPanel.add(reportField, "wrap");

        positiveCheck = new JCheckBox(inBundle.getString("tp.cb.positiveaction"));
        positiveCheck.addActionListener(listener);
        reportPanel.add(positiveCheck, "wrap");

        negativeCheck = new JCheckBox(inBundle.getString("tp.cb.negativeaction"));
        negativeCheck.addActionListener(listener);
        reportPanel.add(negativeCheck, "wrap");
        
        confirmOnArrivalCheck = new JCheckBox(inBundle.getString("tp.cb.confirmonarrival"));
        confirmOnArrivalCheck.addActionListener(listener);
        reportPanel.add(confirmOnArrivalCheck);
        
        withDataCheck = new JCheckBox(inBundle.getString("tp.cb.withdata"));
        withDataCheck.addActionListener(listener);
        reportPanel.add(withDataCheck);

        withFullDataCheck = new JCheckBox(inBundle.getString("tp.cb.withfulldata"));
        withFullDataCheck.addActionListener(listener);
        reportPanel.add(withFullDataCheck, "wrap");
        
        confirmOnDeliveryCheck = new JCheckBox(inBundle.getString("tp.cb.confirmondelivery"));
        confirmOnDeliveryCheck.addActionListener(listener);
        reportPanel.add(confirmOnDeliveryCheck);

        deliveryWithDataCheck = new JCheckBox(inBundle.getString("tp.cb.withdata"));
        deliveryWithDataCheck.addActionListener(listener);
        reportPanel.add(deliveryWithDataCheck);

        deliveryWithFullDataCheck = new JCheckBox(inBundle.getString("tp.cb.withfulldata"));
        deliveryWithFullDataCheck.addActionListener(listener);
        reportPanel.add(deliveryWithFullDataCheck, "wrap");

        expirationCheck = new JCheckBox(inBundle.getString("tp.cb.expiration"));
        expirationCheck.addActionListener(listener);
        reportPanel.add(expirationCheck);

        expirationWithDataCheck = new JCheckBox(inBundle.getString("tp.cb.withdata"));
        expirationWithDataCheck.addActionListener(listener);
        reportPanel.add(expirationWithDataCheck);

        expirationWithFullDataCheck = new JCheckBox(inBundle.getString("tp.cb.withfulldata"));
        expirationWithFullDataCheck.addActionListener(listener);
        reportPanel.add(expirationWithFullDataCheck, "wrap");

        exceptionCheck = new JCheckBox(inBundle.getString("tp.cb.exception"));
        exceptionCheck.addActionListener(listener);
        reportPanel.add(exceptionCheck);

        exceptionWithDataCheck = new JCheckBox(inBundle.getString("tp.cb.withdata"));
        exceptionWithDataCheck.addActionListener(listener);
        reportPanel.add(exceptionWithDataCheck);

        exceptionWithFullDataCheck = new JCheckBox(inBundle.getString("tp.cb.withfulldata"));
        exceptionWithFullDataCheck.addActionListener(listener);
        reportPanel.add(exceptionWithFullDataCheck, "wrap");

        discardCheck = new JCheckBox(inBundle.getString("tp.cb.discard"));
        discardCheck.addActionListener(listener);
        reportPanel.add(discardCheck, "wrap");
        
        // The sub-panel spans three columns of the outer layout and ends its row.
        add(reportPanel, "span 3, wrap");

        // FEEDBACK:
        JLabel feedback = new JLabel(inBundle.getString("tp.feedbackcode"));
        add(feedback);
        // The combo is built directly from the feedback table, so combo index i is table index i,
        // which the search in setMdRecord relies on.
        feedbackCombo = new JComboBox(MqConstantTables.FEEDBACK_VALUES);
        feedbackCombo.addActionListener(listener);
        // The renderer is cast to JLabel to set its text alignment, so this relies on the combo's
        // renderer being a JLabel.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	((javax.swing.JLabel)feedbackCombo.getRenderer()).setHorizontalAlignment(JTextField.LEFT);
        else
        	((javax.swing.JLabel)feedbackCombo.getRenderer()).setHorizontalAlignment(JTextField.RIGHT);

        add(feedbackCombo, "wrap");

        // ORIGINAL LENGTH:
        JLabel origLen = new JLabel(inBundle.getString("tp.originallength"));
        add(origLen);
        // Read-only; its text comes from setMdRecord.
        originalLengthField = new JTextField("", 10);
        originalLengthField.setEditable(false);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	originalLengthField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	originalLengthField.setHorizontalAlignment(JTextField.LEFT);

        add(originalLengthField, "wrap");
        
        // Each box now has two action listeners: ReportDocListener for dirty marking and this
        // panel for recomputing the report value. setSelected does not fire action events, so the
        // boxes changed inside handleReportCheckboxes do not trigger further calls.
        positiveCheck.addActionListener(this);
        negativeCheck.addActionListener(this);
        confirmOnArrivalCheck.addActionListener(this);
        withDataCheck.addActionListener(this);
        withFullDataCheck.addActionListener(this);
        confirmOnDeliveryCheck.addActionListener(this);
        deliveryWithDataCheck.addActionListener(this);  
        deliveryWithFullDataCheck.addActionListener(this);
        expirationCheck.addActionListener(this);
        expirationWithDataCheck.addActionListener(this);
        expirationWithFullDataCheck.addActionListener(this);
        exceptionCheck.addActionListener(this);
        exceptionWithDataCheck.addActionListener(this);
        exceptionWithFullDataCheck.addActionListener(this);
        discardCheck.addActionListener(this);
  		
		// The same key listener goes on the panel, the report field and every checkbox, so keys
		// typed while any of them has focus reach it.
		addKeyListener(keyListener);
		reportField.addKeyListener(keyListener);
		positiveCheck.addKeyListener(keyListener);
		negativeCheck.addKeyListener(keyListener);
		confirmOnArrivalCheck.addKeyListener(keyListener);
		withDataCheck.addKeyListener(keyListener);
		withFullDataCheck.addKeyListener(keyListener);
		confirmOnDeliveryCheck.addKeyListener(keyListener);
		deliveryWithDataCheck.addKeyListener(keyListener);  
		deliveryWithFullDataCheck.addKeyListener(keyListener);
		expirationCheck.addKeyListener(keyListener);
		expirationWithDataCheck.addKeyListener(keyListener);
		expirationWithFullDataCheck.addKeyListener(keyListener);
		exceptionCheck.addKeyListener(keyListener);
		exceptionWithDataCheck.addKeyListener(keyListener);
		exceptionWithFullDataCheck.addKeyListener(keyListener);
		discardCheck.addKeyListener(keyListener);
        
        // In read-only mode the text fields are not editable and the checkboxes and the combo
        // are disabled.
        if (readOnly)
        {
        	reportField.setEditable(false);
        	feedbackCombo.setEditable(false);
        	originalLengthField.setEditable(false);
        	feedbackCombo.setEnabled(false);
        	for (JCheckBox box : new JCheckBox[] { positiveCheck, negativeCheck, confirmOnArrivalCheck, withDataCheck, withFullDataCheck,
        			confirmOnDeliveryCheck, deliveryWithDataCheck, deliveryWithFullDataCheck, expirationCheck, expirationWithDataCheck,
        			expirationWithFullDataCheck, exceptionCheck, exceptionWithDataCheck, exceptionWithFullDataCheck, discardCheck })
        		box.setEnabled(false);
        }
        // Applied last so the whole component tree, report sub-panel included, follows the default
        // locale's direction.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}
	
	/**
	 * setMDOnly
	 */
	public void setMdRecord(MessageDescriptorOnly md)
	{
		final String WHERE = "setMDOnly";
		DebugLog.log(logTag, WHERE, "");
		
		this.mdRecord = md;
		
		// Shows the full report value, including bits no checkbox represents; actionPerformed
		// keeps those bits when it rebuilds the number.
		reportField.setText(Integer.toString(md.getReport()));
		
		setCheckboxesFromFlags(md.getReport());
		
		boolean found = false;
		// Linear search over the table entries, whose indexes match the combo's, for the
		// descriptor's feedback code.
		for (int i = 0; i < MqConstantTables.FEEDBACK_VALUES.length; i++)
		{
			if (MqConstantTables.FEEDBACK_VALUES[i].getCode() == md.getFeedback())
			{
				found = true;
				// Changing the selected index fires an action event to the listener, which ignores
				// it until loaded is true.
				feedbackCombo.setSelectedIndex(i);
				break;
			}
		}
		// For example, a feedback code of 999 that is not in the table becomes an item labelled
		// "999", which is then selected.
		if (!found)
		{
			// add a item to the list and then set it as selected
			feedbackCombo.addItem(new LabelledCode(Integer.toString(md.getFeedback()), md.getFeedback()));
			// The appended item is the last one in the combo, after the table entries and any
			// items appended by earlier calls.
			feedbackCombo.setSelectedIndex(feedbackCombo.getItemCount() - 1);
		}

		// The field is not editable, so getMdRecord reads back exactly what is written here.
		originalLengthField.setText(Integer.toString(md.getOriginalLength()));

		// Set last, so the field and combo updates above are not counted as edits on the first
		// load.
		loaded = true;
	}
	
	/**
	 * getMDOnly
	 */
	public MessageDescriptorOnly getMdRecord()
	{
		final String WHERE = "getMDOnly";
		DebugLog.log(logTag, WHERE, "");

		// Builds a new descriptor holding only report, feedback and original length. Both fields
		// must hold integer text, as setMdRecord writes it; before any load the text is empty and
		// Integer.parseInt throws NumberFormatException.
		MessageDescriptorOnly md = new MessageDescriptorOnly();
		md.setReport(Integer.parseInt(reportField.getText().trim()));
		// Assumes every combo item, table entries included, is a LabelledCode.
		md.setFeedback(((LabelledCode)feedbackCombo.getSelectedItem()).getCode());
		md.setOriginalLength(Integer.parseInt(originalLengthField.getText().trim()));
		
		return md;
	}
	
	/**
	 * Keeps a group consistent after a click: clearing a parent box clears its two sub-boxes, and
	 * selecting a sub-box selects its parent and clears the other sub-box. Example: selecting
	 * withDataCheck while withFullDataCheck is on selects confirmOnArrivalCheck and clears
	 * withFullDataCheck. Clicks on positive, negative or discard match no branch.
	 */
	private void handleReportCheckboxes(Object actionObject)
	{
		final String WHERE = "handleReportCheckboxes";
		DebugLog.log(logTag, WHERE, "");
		
		if (actionObject == confirmOnArrivalCheck)
		{
			if (!confirmOnArrivalCheck.isSelected())
			{
	   			withDataCheck.setSelected(false);
	   			withFullDataCheck.setSelected(false);
			}
		}
		else if (actionObject == withDataCheck)
		{
   			if (withDataCheck.isSelected())
   			{
   				confirmOnArrivalCheck.setSelected(true);
   				withFullDataCheck.setSelected(false);
   			}
		}
		else if (actionObject == withFullDataCheck)
		{
			if (withFullDataCheck.isSelected())
			{
   				confirmOnArrivalCheck.setSelected(true);
   				withDataCheck.setSelected(false);
			}
		}
		else if (actionObject == confirmOnDeliveryCheck)
		{
			if (!confirmOnDeliveryCheck.isSelected())
			{
				deliveryWithDataCheck.setSelected(false);
				deliveryWithFullDataCheck.setSelected(false);
			}
		}
		else if (actionObject == deliveryWithDataCheck)
		{
			if (deliveryWithDataCheck.isSelected())
			{
				confirmOnDeliveryCheck.setSelected(true);
				deliveryWithFullDataCheck.setSelected(false);
			}
		}
		else if (actionObject == deliveryWithFullDataCheck)
		{
			if (deliveryWithFullDataCheck.isSelected())
			{
				confirmOnDeliveryCheck.setSelected(true);
				deliveryWithDataCheck.setSelected(false);
			}
		}
		else if (actionObject == expirationCheck)
		{
			if (!expirationCheck.isSelected())
			{
				expirationWithDataCheck.setSelected(false);
				expirationWithFullDataCheck.setSelected(false);
			}
		}
		else if (actionObject == expirationWithDataCheck)
		{
			expirationCheck.setSelected(true);
			expirationWithFullDataCheck.setSelected(false);
		}
		else if (actionObject == expirationWithFullDataCheck)
		{
			expirationCheck.setSelected(true);
			expirationWithDataCheck.setSelected(false);
		}
		else if (actionObject == exceptionCheck)
		{
			if (!exceptionCheck.isSelected())
			{
				exceptionWithDataCheck.setSelected(false);
				exceptionWithFullDataCheck.setSelected(false);
			}
		}
		else if (actionObject == exceptionWithDataCheck)
		{
			exceptionCheck.setSelected(true);
			exceptionWithFullDataCheck.setSelected(false);
		}
		else if (actionObject == exceptionWithFullDataCheck)
		{
			exceptionCheck.setSelected(true);
			exceptionWithDataCheck.setSelected(false);
		}
	}
	
	private void setCheckboxesFromFlags(int flags)
	{
		// Sets checkboxes from a report value. Positive, negative and discard are always set or
		// cleared. A group with none of its bits has all of its boxes cleared.
		final String WHERE = "handleSettingReportCheckboxes";
		DebugLog.log(logTag, WHERE, "");
		
		// Bits 1 and 2 map directly to the positive and negative boxes.
		if ((flags & 1) == 1)
		{
			positiveCheck.setSelected(true);
		}
		else
		{
			positiveCheck.setSelected(false);
		}

		if ((flags & 2) == 2)
		{
			negativeCheck.setSelected(true);
		}
		else
		{
			negativeCheck.setSelected(false);
		}

		// Patterns are tested from widest to narrowest because 0x300 and 0x100 lie inside 0x700.
		// For example, 0x700 selects the parent and full-data boxes, 0x300 the parent and data
		// boxes, and 0x500 only the parent, since 0x200 is missing.
		if ((flags & 0x700) == 0x700)
		{
			confirmOnArrivalCheck.setSelected(true);
			withDataCheck.setSelected(false);
			withFullDataCheck.setSelected(true);
		}
		else if ((flags & 0x300) == 0x300)
		{
			confirmOnArrivalCheck.setSelected(true);
			withDataCheck.setSelected(true);
			withFullDataCheck.setSelected(false);
		}
		else if ((flags & 0x100) == 0x100)
		{
			confirmOnArrivalCheck.setSelected(true);
			withDataCheck.setSelected(false);
			withFullDataCheck.setSelected(false);
		}
		else
		{
			confirmOnArrivalCheck.setSelected(false);
			withDataCheck.setSelected(false);
			withFullDataCheck.setSelected(false);
		}

		// The delivery, expiration and exception groups follow the same order with patterns
		// 0x3800/0x1800/0x800, 0xE00000/0x600000/0x200000 and 0x7000000/0x3000000/0x1000000.
		if ((flags & 0x3800) == 0x3800)
		{
			confirmOnDeliveryCheck.setSelected(true);
			deliveryWithDataCheck.setSelected(false);
			deliveryWithFullDataCheck.setSelected(true);
		}
		else if ((flags & 0x1800) == 0x1800)
		{
			confirmOnDeliveryCheck.setSelected(true);
			deliveryWithDataCheck.setSelected(true);
			deliveryWithFullDataCheck.setSelected(false);
		}
		else if ((flags & 0x800) != 0)
		{
			confirmOnDeliveryCheck.setSelected(true);
			deliveryWithDataCheck.setSelected(false);
			deliveryWithFullDataCheck.setSelected(false);
		}
		else
		{
			confirmOnDeliveryCheck.setSelected(false);
			deliveryWithDataCheck.setSelected(false);
			deliveryWithFullDataCheck.setSelected(false);
		}

		if ((flags & 0xe00000) == 0xe00000)
		{
			expirationCheck.setSelected(true);
			expirationWithDataCheck.setSelected(false);
			expirationWithFullDataCheck.setSelected(true);
		}
		else if ((flags & 0x600000) == 0x600000)
		{
			expirationCheck.setSelected(true);
			expirationWithDataCheck.setSelected(true);
			expirationWithFullDataCheck.setSelected(false);
		}
		else if ((flags & 0x200000) != 0)
		{
			expirationCheck.setSelected(true);
			expirationWithDataCheck.setSelected(false);
			expirationWithFullDataCheck.setSelected(false);
		}
		else
		{
			expirationCheck.setSelected(false);
			expirationWithDataCheck.setSelected(false);
			expirationWithFullDataCheck.setSelected(false);
		}

		if ((flags & 0x7000000) == 0x7000000)
		{
			exceptionCheck.setSelected(true);
			exceptionWithDataCheck.setSelected(false);
			exceptionWithFullDataCheck.setSelected(true);
		}
		else if ((flags & 0x3000000) == 0x3000000)
		{
			exceptionCheck.setSelected(true);
			exceptionWithDataCheck.setSelected(true);
			exceptionWithFullDataCheck.setSelected(false);
		}
		else if ((flags & 0x1000000) != 0)
		{
			exceptionCheck.setSelected(true);
			exceptionWithDataCheck.setSelected(false);
			exceptionWithFullDataCheck.setSelected(false);
		}
		else
		{
			exceptionCheck.setSelected(false);
			exceptionWithDataCheck.setSelected(false);
			exceptionWithFullDataCheck.setSelected(false);
		}

		// Discard is bit 0x8000000, the highest bit the checkboxes use.
		if ((flags & 0x8000000) == 0x8000000)
		{
			discardCheck.setSelected(true);
		}
		else
		{
			discardCheck.setSelected(false);
		}
	}

	/**
	 * isValidInput
	 */
	public boolean isValidInput()
	{
		// Returns true in every case.
		boolean isValid = true;

		final String WHERE = "validInput";
		DebugLog.log(logTag, WHERE, "");
		
		return isValid;
	}

	@Override
	public void actionPerformed(ActionEvent ae) 
	{
		final String WHERE = "actionPerformed";

		// Every checkbox registers this panel as an action listener; the source test below keeps
		// an event from any other source from changing the report.
		final Object o = ae.getSource();
		
		String actionCmd = ae.getActionCommand();
   		DebugLog.log(logTag, WHERE, "actionCmd=" + actionCmd);

   		// The value is rebuilt on every click from the report bits that no checkbox represents
   		// (266354435 = 0xFE03F03, all the bits the checkboxes set), so those bits are kept.
   		int flags = StringUtils.parseIntOrDefault(reportField.getText().trim(), 0) & ~266354435;
   		if ( (o == positiveCheck) || (o == negativeCheck) ||
   			 (o == confirmOnArrivalCheck) || (o == withDataCheck) || (o == withFullDataCheck) ||  
   			 (o == confirmOnDeliveryCheck) || (o == deliveryWithDataCheck) || (o == deliveryWithFullDataCheck) ||
   			 (o == expirationCheck) || (o == expirationWithDataCheck) || (o == expirationWithFullDataCheck) ||
   			 (o == exceptionCheck) || (o == exceptionWithDataCheck) || (o == exceptionWithFullDataCheck) ||
   			 (o == discardCheck) )
    	{
   			// Group rules run first, so the boxes read below are already consistent.
   			handleReportCheckboxes(o);
   			
        	// Bits are added with +, which equals OR here because the mask cleared them and each
        	// group adds one pattern. Within a group, full data wins over data, which wins over
        	// the parent alone, matching setCheckboxesFromFlags. Example: text "772" (0x304) keeps
        	// 4; with the arrival and data boxes on and positive just checked, flags = 4 + 1 + 768
        	// = 773.
        	if (positiveCheck.isSelected())
        	{
        		flags = flags + 1;
        	}
        	if (negativeCheck.isSelected())
        	{
        		flags = flags + 2;
        	}
        	// 1792 = 0x700, 768 = 0x300 and 256 = 0x100, the arrival patterns.
        	if (withFullDataCheck.isSelected())
        	{
        		flags = flags + 1792;
        	}
        	else if (withDataCheck.isSelected())
        	{
        		flags = flags + 768;
        	}
        	else if (confirmOnArrivalCheck.isSelected())
        	{
        		flags = flags + 256;
        	}
        	// 14336 = 0x3800, 6144 = 0x1800 and 2048 = 0x800, the delivery patterns.
        	if (deliveryWithFullDataCheck.isSelected())
        	{
        		flags = flags + 14336;
        	}
        	else if (deliveryWithDataCheck.isSelected())
        	{
        		flags = flags + 6144;
        	}
        	else if (confirmOnDeliveryCheck.isSelected())
        	{
        		flags = flags + 2048;
        	}
        	// 14680064 = 0xE00000, 6291456 = 0x600000 and 2097152 = 0x200000, the expiration
        	// patterns.
        	if (expirationWithFullDataCheck.isSelected())
        	{
        		flags = flags + 14680064;
        	}
        	else if (expirationWithDataCheck.isSelected())
        	{
        		flags = flags + 6291456;
        	}
        	else if (expirationCheck.isSelected())
        	{
        		flags = flags + 2097152;
        	}
        	// 117440512 = 0x7000000, 50331648 = 0x3000000 and 16777216 = 0x1000000, the exception
        	// patterns; 134217728 below is 0x8000000 for discard.
        	if (exceptionWithFullDataCheck.isSelected())
        	{
        		flags = flags + 117440512;
        	}
        	else if (exceptionWithDataCheck.isSelected())
        	{
        		flags = flags + 50331648;
        	}
        	else if (exceptionCheck.isSelected())
        	{
        		flags = flags + 16777216;
        	}
        	if (discardCheck.isSelected())
        	{
        		flags = flags + 134217728;
        	}

       		// Writing the number does not feed back into the boxes; the value is decoded into them
       		// only by setMdRecord.
       		reportField.setText(Integer.toString(flags));
    	}
   		
	}
}
