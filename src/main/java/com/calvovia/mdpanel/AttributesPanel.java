/*
 * Builds a titled panel of five MQMD attribute fields, fills them from a MessageDescriptorOnly and
 * reads the editable ones back into a new one. setDescriptor clears loaded, writes every field,
 * then sets loaded again. The shared AttributesListener therefore ignores those writes, and only
 * later edits set dirty and call the dialog's build(). getDescriptor returns format, CCSID and
 * encoding only, since the two length fields are always read-only. CCSID and encoding are guarded
 * by NumericPatternVerifier, which posts its errors to the shared statusLabel.
 */
package com.calvovia.mdpanel;

import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Panel holding the MQMD attribute fields: data length, total length,
 * format, CCSID and encoding.
 *
 */
public class AttributesPanel extends JPanel implements ActionListener
{
	private final String logName = "OtherMDPanel";
	/**
	 * Status line shared with the dialog; the verifiers reset it and write their error text here.
	 */
	JLabel statusLabel;

	private MessageDescriptorOnly descriptor = null;
	
	// The GUI objects themselves.
	private JTextField dataLengthField;
	private JTextField totalLengthField;
	private JComboBox formatCombo;
	
	private JTextField ccsidField;
	private JTextField encodingField;
	
	private final boolean readOnly;
	BaseDialog callback = null;
	/**
	 * Set by AttributesListener on any edit made after loading; nothing in this class clears it.
	 */
	boolean dirty = false;
	/**
	 * False while setDescriptor writes the fields so listener events are ignored, true afterwards
	 * so edits count.
	 */
	boolean loaded = false;
	
	private ResourceBundle messages = null;

	/**
	 * <p>
	 * Create an instance of this GUI object for the MQMD attribute fields.
	 * In read-only mode none of the fields can be edited.
	 */
	public AttributesPanel(boolean readOnlyMode, BaseDialog owner, ResourceBundle messageBundle, KeyListener keyListener, JLabel statusLine)
	{
		readOnly = readOnlyMode;
		callback = owner;
		messages = messageBundle;
		statusLabel = statusLine;
		DebugLog.trace(logName, "<init>", "");
		
		Dimension d1 = new Dimension();
		d1.setSize(110, 25);
		
		Dimension d2 = new Dimension();
		d2.setSize(140, 25);
		
		Dimension d3 = new Dimension();
		d3.setSize(210, 25);
		
		LC layout = new LC();
		AC xAxis = new AC();
		AC yAxis = new AC();
		setLayout(new MigLayout(layout, xAxis, yAxis));
		
		setBorder(BorderFactory.createTitledBorder(" " + messages.getString("tp.tabs.attributes") + " "));
		
		// One listener instance serves the four text documents and the combo's action events.
		AttributesListener attrListener = new AttributesListener(this);
		
		add(new JLabel(messages.getString("tp.datalength")));
		dataLengthField = new JTextField("", 10);
		// Lengths are shown only: they stay read-only even when readOnlyMode is false, and
		// getDescriptor ignores them.
		dataLengthField.setEditable(false);
		dataLengthField.getDocument().addDocumentListener(attrListener);
	    // Numbers line up on the trailing edge, which is right in a left-to-right locale and left
	    // in a right-to-left one.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	dataLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	dataLengthField.setHorizontalAlignment(SwingConstants.LEFT);
	    }
		// "wrap" ends the MigLayout row, so each label and field pair takes its own row.
		add(dataLengthField, "wrap");
		
		add(new JLabel(messages.getString("tp.totalength")));
		totalLengthField = new JTextField("", 10);
		totalLengthField.setEditable(false);
		totalLengthField.getDocument().addDocumentListener(attrListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	totalLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	totalLengthField.setHorizontalAlignment(SwingConstants.LEFT);
	    }
		add(totalLengthField, "wrap");

		String format = messages.getString("tp.format") + ":";
		add(new JLabel(format));
		// Editable so a format outside the constant table can be typed; getDescriptor reads the
		// typed text from the editor rather than the selected item.
		formatCombo = new JComboBox(MqConstantTables.SERVICE_NAMES);
	    formatCombo.setEditable(true);
	    formatCombo.setPreferredSize(d1);
	    formatCombo.setInputVerifier(new MaxLengthVerifier(this, 8, ' ', messages.getString("statusline.stringfieldlength")));
	    formatCombo.addActionListener(attrListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	((JLabel)formatCombo.getRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	((JLabel)formatCombo.getRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	    add(formatCombo, "wrap");
	    
	    add(new JLabel(messages.getString("tp.ccsid")));
	    ccsidField = new JTextField("", 10);
	    // Ten '#' characters allow one to ten digits, and with the verifier's range check, text
	    // that passed it parses as an int in getDescriptor.
	    ccsidField.setInputVerifier(new NumericPatternVerifier(this, "##########", messages.getString("statusline.numeric"))); 
	    ccsidField.getDocument().addDocumentListener(attrListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	ccsidField.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	ccsidField.setHorizontalAlignment(SwingConstants.LEFT);
	    }
		add(ccsidField, "wrap");
	    
	    add(new JLabel(messages.getString("tp.encoding")));
	    encodingField = new JTextField("", 10);
	    encodingField.setInputVerifier(new NumericPatternVerifier(this, "##########", messages.getString("statusline.numeric"))); 
	    encodingField.getDocument().addDocumentListener(attrListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	encodingField.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	encodingField.setHorizontalAlignment(SwingConstants.LEFT);
	    }
		add(encodingField, "wrap");
				
		// The key listener is added to the panel and to each field so keys reach it whichever one
		// has focus.
		addKeyListener(keyListener);
		dataLengthField.addKeyListener(keyListener);
		totalLengthField.addKeyListener(keyListener);
		formatCombo.addKeyListener(keyListener);
		ccsidField.addKeyListener(keyListener);
		encodingField.addKeyListener(keyListener);
		
		// The combo is also disabled, because a non-editable combo would still let the list be
		// opened and a new item chosen.
		if (readOnlyMode == true) {
			dataLengthField.setEditable(false);
			totalLengthField.setEditable(false);
			formatCombo.setEditable(false);
			formatCombo.setEnabled(false);
			ccsidField.setEditable(false);
			encodingField.setEditable(false);
		}
	    // Applied last so the orientation reaches every child added above.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	public void setDescriptor(MessageDescriptorOnly mdOnly)
	{
		DebugLog.trace(logName, "setMDOnly", "");
		// Cleared first so the setText and setSelectedIndex calls below, which fire document and
		// action events, neither mark the panel dirty nor call build().
		loaded = false;

		descriptor = mdOnly;
	
		boolean found = false;

		// Data Length
		dataLengthField.setText(Integer.toString(descriptor.getMessageLength()));
		
		// Total Length
		totalLengthField.setText(Integer.toString(descriptor.getTotalMessageLength()));
		
		// Format
		for (int i=0; i < 22; i++)
		{
			// Only the first 22 entries of SERVICE_NAMES are compared, both sides trimmed, so a
			// blank-padded format still matches its table entry.
			if (MqConstantTables.SERVICE_NAMES[i].trim().equals(descriptor.getFormat().trim()))
			{
				found = true;
				formatCombo.setSelectedIndex(i);
				break;
			}
		}
		// An unknown format is appended and selected. The appended item is the last entry in
		// the combo.
		if (found == false)
		{
			// The search covers only the first 22 entries, so setting the same unknown format
			// again appends it again.
			formatCombo.addItem(descriptor.getFormat());
			formatCombo.setSelectedIndex(formatCombo.getItemCount() - 1);
		}
		
		// CCSID
		ccsidField.setText(Integer.toString(descriptor.getCharacterSet()));

		// Encoding
		encodingField.setText(Integer.toString(descriptor.getEncoding()));

		// Set only after every field is filled; from here on, edits go through the listener's
		// dirty and build path.
		loaded = true;
	}	
	
	public MessageDescriptorOnly getDescriptor()
	{
		DebugLog.trace(logName, "getMDOnly", "");
    	
    	// A fresh descriptor is built rather than the one given to setDescriptor; lengths and
    	// identifiers are not set here.
    	MessageDescriptorOnly mdOnly = new MessageDescriptorOnly();
    	    	
		(mdOnly).setFormat((String)(formatCombo.getEditor().getItem()));
		(mdOnly).setCharacterSet(Integer.parseInt(ccsidField.getText().trim()));
		(mdOnly).setEncoding(Integer.parseInt(encodingField.getText().trim()));
		
		// Integer.parseInt throws NumberFormatException when a numeric field is empty or holds a
		// non-number, for example after the CCSID field is cleared; trim() only removes
		// surrounding blanks.
		return mdOnly;
	}
	
	/**
	 * Selects useFormat with the same trimmed search over the first 22 table entries as
	 * setDescriptor, appending it when absent. loaded is left as it is, so on a loaded panel the
	 * selection made here reaches the shared listener like an edit.
	 */
	public void setFormat(String useFormat) 
	{
		DebugLog.trace(logName, "setFormat", "");
		boolean found = false;
		
		for (int i=0; i < 22; i++)
		{
			if (MqConstantTables.SERVICE_NAMES[i].trim().equals(useFormat.trim()))
			{
				found = true;
				formatCombo.setSelectedIndex(i);
				break;
			}
		}
		if (found == false)
		{
			formatCombo.addItem(useFormat);
			formatCombo.setSelectedIndex(formatCombo.getItemCount() - 1);
		}
	}
	
	/**
	 * Performs no check and reports valid; the field checks run in the verifiers when focus leaves
	 * a field.
	 */
	public boolean isValidInput()
	{
		DebugLog.trace(logName, "validInput", "");
		
		return true;
	}

    /**
     * Only traces; the fields are wired to AttributesListener, not to this panel.
     */
    public void actionPerformed(ActionEvent arg0)
    {
    	DebugLog.trace(logName, "actionPerformed", "");
    }
}
