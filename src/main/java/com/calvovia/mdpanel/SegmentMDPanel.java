/*
 * Shows and edits the segmentation and grouping part of a message descriptor: a logical sequence
 * number, an offset, and the message flags. The flags are shown both as a read-only number and as
 * five checkboxes. setMdRecord fills the widgets and then sets loaded, after which edits reported
 * through SegmentDocListener mark the panel dirty and ask the dialog to rebuild. getMdRecord reads
 * the three numbers back into a new descriptor, and the two numeric fields are checked by
 * NumericInputVerifier.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class SegmentMDPanel 
	extends JPanel 
	implements ActionListener 
{
	private final String logTag = "SegmentMDPanel";

	/**
	 * Package-private so NumericInputVerifier can clear it and show its error message; it must be
	 * non-null before a verified field loses focus.
	 */
	JLabel statusLabel;
	
	private MessageDescriptorOnly mdRecord;

	private JTextField logicalSequenceField;
	private JTextField offsetField;
	private JPanel messageFlagsPanel;
	private JTextField messageFlagsField;
	private JCheckBox segmentationAllowedCheck;
	private JCheckBox memberGroupCheck;
	private JCheckBox lastGroupCheck;
	private JCheckBox segmentLogicalCheck;
	private JCheckBox lastSegmentLogicalCheck;
	
	private final boolean readOnly;

	/**
	 * Dialog whose build method SegmentDocListener calls after an edit.
	 */
	BaseDialog callback;
	boolean dirty = false;
	boolean loaded = false;
	private ResourceBundle bundle = null;
		
	/**
	 * Every bundle key read here must exist, since ResourceBundle.getString throws
	 * MissingResourceException for a missing key.
	 */
	public SegmentMDPanel(boolean readOnly, BaseDialog callback, ResourceBundle inBundle, KeyListener keyListener, JLabel inStatmsLine) 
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

                setBorder(BorderFactory.createTitledBorder(" " + inBundle.getString("tp.tabs.segmentation") + " "));
                
                SegmentDocListener listener = new SegmentDocListener(this);

        // LOGICAL SEQUENCE NUMBER:
        JLabel logicalSeq = new JLabel(inBundle.getString("tp.logicalsequencenumber"));
        add(logicalSeq);
        // Ten columns set only the preferred width; the length limit comes from the verifier.
        logicalSequenceField = new JTextField("", 10);
        // The verifier accepts one to ten digits that fit an int. While it rejects the text, Swing
        // keeps focus in the field.
        logicalSequenceField.setInputVerifier(new NumericInputVerifier(this, "##########", inBundle.getString("statusline.numeric")));
        // A document listener rather than an action listener, so every keystroke counts as an edit
        // once the panel is loaded.
        logicalSequenceField.getDocument().addDocumentListener(listener);
        // Numbers align to the trailing edge: right in a left-to-right default locale, left
        // otherwise.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	logicalSequenceField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	logicalSequenceField.setHorizontalAlignment(JTextField.LEFT);

        add(logicalSequenceField, "wrap");

        // OFFSET:
        JLabel offset = new JLabel(inBundle.getString("tp.offset") + ":");
        add(offset);
        offsetField = new JTextField("", 10);
        offsetField.setInputVerifier(new NumericInputVerifier(this, "##########", inBundle.getString("statusline.numeric")));
        offsetField.getDocument().addDocumentListener(listener);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	offsetField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	offsetField.setHorizontalAlignment(JTextField.LEFT);

        add(offsetField, "wrap");

        // MESSAGE FLAGS:
        messageFlagsPanel = new JPanel(new MigLayout(new LC().insets("5"),new AC(),new AC()));
        messageFlagsPanel.setBorder(BorderFactory.createTitledBorder(" " + inBundle.getString("tp.messageflagstitle") + " "));
        
        JLabel messageFlagsLabel = new JLabel(bundle.getString("tp.messageflags"));
        messageFlagsPanel.add(messageFlagsLabel);
        messageFlagsField = new JTextField("", 10);
        // Not editable in either mode; its text is written only by setMdRecord.
        messageFlagsField.setEditable(false);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        	messageFlagsField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	messageFlagsField.setHorizontalAlignment(JTextField.LEFT);

        messageFlagsPanel.add(messageFlagsField, "wrap");
        
        segmentationAllowedCheck = new JCheckBox(inBundle.getString("tp.cb.segmentationallowed"));
        segmentationAllowedCheck.addActionListener(listener);
        messageFlagsPanel.add(segmentationAllowedCheck, "wrap");
        
        memberGroupCheck = new JCheckBox(inBundle.getString("tp.cb.messagemembergroup"));
        memberGroupCheck.addActionListener(listener);
        messageFlagsPanel.add(memberGroupCheck, "wrap");
        
        lastGroupCheck = new JCheckBox(inBundle.getString("tp.cb.messagelastgroup"));
        lastGroupCheck.addActionListener(listener);
        messageFlagsPanel.add(lastGroupCheck, "wrap");
        
        segmentLogicalCheck = new JCheckBox(inBundle.getString("tp.cb.messagesegmentlogical"));
        segmentLogicalCheck.addActionListener(listener);
        messageFlagsPanel.add(segmentLogicalCheck, "wrap");
        
        lastSegmentLogicalCheck = new JCheckBox(inBundle.getString("tp.cb.messagelastsegmentlogical"));
        lastSegmentLogicalCheck.addActionListener(listener);
        messageFlagsPanel.add(lastSegmentLogicalCheck, "wrap");

        // Clicks also reach this panel's actionPerformed, which only logs them.
        segmentationAllowedCheck.addActionListener(this);
        memberGroupCheck.addActionListener(this);
        lastGroupCheck.addActionListener(this);
        segmentLogicalCheck.addActionListener(this);
        lastSegmentLogicalCheck.addActionListener(this);
        
        add(messageFlagsPanel, "span 3, wrap");
        
		// The same key listener goes on the panel, both numeric fields, the flags sub-panel, its
		// field and every box, so keys typed in any of them reach it.
		addKeyListener(keyListener);
		logicalSequenceField.addKeyListener(keyListener);
		offsetField.addKeyListener(keyListener);
		messageFlagsPanel.addKeyListener(keyListener);
		messageFlagsField.addKeyListener(keyListener);
        segmentationAllowedCheck.addKeyListener(keyListener);
        memberGroupCheck.addKeyListener(keyListener);
        lastGroupCheck.addKeyListener(keyListener);
        segmentLogicalCheck.addKeyListener(keyListener);
        lastSegmentLogicalCheck.addKeyListener(keyListener);
        
        // Read-only mode stops typing and box clicks, so user input cannot reach the listener that
        // marks the panel dirty.
        if (readOnly)
        {
        	logicalSequenceField.setEditable(false);
        	offsetField.setEditable(false);
        	messageFlagsField.setEditable(false);
        	segmentationAllowedCheck.setEnabled(false);
        	memberGroupCheck.setEnabled(false);
        	lastGroupCheck.setEnabled(false);
        	segmentLogicalCheck.setEnabled(false);
        	lastSegmentLogicalCheck.setEnabled(false);
        }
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
		
		logicalSequenceField.setText(Integer.toString(md.getMessageSequenceNumber()));
		offsetField.setText(Integer.toString(md.getOffset()));
		messageFlagsField.setText(Integer.toString(md.getMessageFlags()));
		
		// The boxes are decoded from the same value written to the read-only flags field.
		setGroupFlags(md.getMessageFlags());

		// Set after the fields are filled, so SegmentDocListener ignores the document events from
		// those setText calls on the first load.
		loaded = true;
	}
	
	/**
	 * getMDOnly
	 */
	public MessageDescriptorOnly getMdRecord()
	{
		// Builds a new descriptor holding only sequence number, offset and message flags.
		// Integer.parseInt throws NumberFormatException on empty text or on text the verifier
		// rejects.
		final String WHERE = "getMDOnly";
		DebugLog.log(logTag, WHERE, "");
		
		MessageDescriptorOnly md = new MessageDescriptorOnly();
		md.setMessageSequenceNumber(Integer.parseInt(logicalSequenceField.getText().trim()));
		md.setOffset(Integer.parseInt(offsetField.getText().trim()));
		md.setMessageFlags(Integer.parseInt(messageFlagsField.getText().trim()));

		return md;
	}
	
	private void setGroupFlags(int flags)
	{
		// Clears all checkboxes first, then selects those whose bit is set in the value.
		final String WHERE = "handleSettingMsgGroupCheckboxes";
		DebugLog.log(logTag, WHERE, "");
		
	    this.segmentationAllowedCheck.setSelected(false);
	    this.memberGroupCheck.setSelected(false);
	    this.lastGroupCheck.setSelected(false);
	    this.segmentLogicalCheck.setSelected(false);
	    this.lastSegmentLogicalCheck.setSelected(false);
	    if ((flags & 1) ==  1)
	    {
	    	this.segmentationAllowedCheck.setSelected(true);
	    }
	    // Bit 16 selects both group boxes and takes precedence over bit 8. For example, flags 25
	    // (16 + 8 + 1) selects segmentation allowed, member group and last group.
	    if ((flags & 0x10) == 16)
	    {
		   	this.memberGroupCheck.setSelected(true);
		   	this.lastGroupCheck.setSelected(true);
	    }
	    else if ((flags & 8) == 8)
	    {
	    	this.memberGroupCheck.setSelected(true);
	    }
	    // Likewise, bit 4 selects both segment boxes ahead of bit 2: flags 6 selects both, while
	    // flags 2 selects only the logical-segment box.
	    if ((flags & 4) == 4)
	    {
		   	this.segmentLogicalCheck.setSelected(true);
		   	this.lastSegmentLogicalCheck.setSelected(true);
	    }
	    else if ((flags & 2) == 2)
	    {
	    	this.segmentLogicalCheck.setSelected(true);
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
		// Only writes a log entry; checkbox clicks are marked as edits by SegmentDocListener.
		DebugLog.log(logTag, WHERE, "");
	}
}
