/*
 * Shows the fields of an MQMDE header read from the start of an IBM MQ message, together with the
 * message data that follows it, and builds a new message from what is on screen. setMessage parses
 * the header, fills the read-only text fields and the data editor, then sets loaded; from then on
 * the shared MQMDEDocumentListener marks the panel dirty and calls owner.build on each text
 * change. buildMessage goes the other way: it copies a message descriptor into a fresh message,
 * writes an MQMDE assembled by buildMQMDE from the field texts, then writes the editor text.
 * resetDefaults refills every field with starting values, and the XML button hands the editor text
 * to an XmlTreeDialog through XmlButtonAction2.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.diff.StringUtils;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.preferences.UserCommonPreferences;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQMDE;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Display the MQMDE header fields
 */
public class MQMDEPanel extends MsgPanelAbstract implements ActionListener
{
	/**
	 * Used as the source tag in every DebugLog call this class makes.
	 */
	private final String panelName = "MQMDEPanel";

	/**
	 * Only reaches the TextEditorPanel; every header field below is set non-editable whatever this
	 * flag says.
	 */
	private final boolean editable;
	private Class dataClass;
	/**
	 * Package-visible so MQMDEDocumentListener can call owner.build and XmlButtonAction2 can
	 * parent its dialog on it.
	 */
	BaseDialog owner;
    private JTextField headerLengthField;
    private JTextField versionField;
    private JTextField encodingField;
    private JTextField ccsidField;
    private JTextField formatField;
    private JTextField flagsField;
    private JTextField groupIdField;
    private JTextField groupIdHexField;
    private JTextField sequenceNumberField;
    private JTextField offsetField;
    private JTextField messageFlagsField;
    private JTextField spareField;
    						
    /**
     * Stays false through the constructor and the first setMessage fill, so the listener ignores
     * those setText calls; setMessage sets it true at its end.
     */
    boolean loaded = false;

    private ResourceBundle messages;

	/**
	 * Constructor
	 * 
     * @param editable whether it is editable or not
     */
    public MQMDEPanel(boolean editable, Class dataClass, BaseDialog owner, ResourceBundle messages, boolean useNonProportionalFonts)
	{
		this.editable = editable;
		this.dataClass = dataClass;
		this.owner = owner;
		this.messages = messages;
		DebugLog.log(panelName, "<init>", "");
		
		// fill() makes the grid take the whole panel; column and row constraints start empty, so
		// cell positions come from the order of the add calls and the "wrap" markers.
		LC layoutConstraints = new LC().fill();
		AC colConstraints = new AC();
		AC rowConstraints = new AC();
		
		setLayout(new MigLayout(layoutConstraints, colConstraints, rowConstraints));
		
		// Keyed by dataClass; here it only decides whether the editor shows a gutter.
		UserCommonPreferences prefs = new UserCommonPreferences(dataClass);
        
		// One listener instance is shared by the header fields and the editor text; versionField
		// and groupIdField are not registered with it, so changes to those two alone do not mark
		// the panel dirty.
		MQMDEDocumentListener docListener = new MQMDEDocumentListener(this);

		// header panel title
        final String headerTitle = messages.getString("pane.mqmdetitle");
        PanelUtil.setPanelTitle(this, headerTitle);

        // header length
        add(new JLabel(messages.getString("pane.headerlength")));
		headerLengthField = new JTextField("", 4);
		headerLengthField.setEditable(false);
		headerLengthField.getDocument().addDocumentListener(docListener);
		// Numeric fields align to the trailing edge: right in left-to-right locales, left in
		// right-to-left ones.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			headerLengthField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			headerLengthField.setHorizontalAlignment(JTextField.LEFT);
		}
		// Each row holds three label/field pairs, and the third add of a row carries "wrap" to
		// start the next row.
		add(headerLengthField);

        // version
        add(new JLabel(messages.getString("pane.mqmd.version")));
		// The version starts as "1" and is never read by buildMQMDE, so a built header keeps
		// whatever version a new MQMDE carries.
		versionField = new JTextField("1", 4);
		versionField.setEditable(false);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			versionField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			versionField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(versionField);

		// offset
		add(new JLabel(messages.getString("tp.offset") + ":"));
		offsetField = new JTextField("", 4);
		offsetField.setEditable(false);
		offsetField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			offsetField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			offsetField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(offsetField,"wrap");

        // encoding
        add(new JLabel(messages.getString("pane.encoding")));
		encodingField = new JTextField("", 4);
		encodingField.setEditable(false);
		encodingField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			encodingField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			encodingField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(encodingField);

		// CCSID
		add(new JLabel(messages.getString("pane.ccsid")));
		ccsidField = new JTextField("", 4);
		ccsidField.setEditable(false);
		ccsidField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			ccsidField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			ccsidField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(ccsidField);

		// message flags
		add(new JLabel(messages.getString("tp.messageflags")));
		messageFlagsField = new JTextField("", 4);
		messageFlagsField.setEditable(false);
		messageFlagsField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			messageFlagsField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			messageFlagsField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(messageFlagsField,"wrap");

		// message format
        add(new JLabel(messages.getString("pane.format")));
		// The format is text, so it is wider (8 columns) and keeps the default alignment.
		formatField = new JTextField("", 8);
		formatField.setEditable(false);
		formatField.getDocument().addDocumentListener(docListener);
		add(formatField);

		// flags
		add(new JLabel(messages.getString("pane.flags")));
		flagsField = new JTextField("", 4);
		flagsField.setEditable(false);
		flagsField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			flagsField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			flagsField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(flagsField);
		
		// sequence number
		add(new JLabel(messages.getString("lbl.sequencenum") + ":"));
		sequenceNumberField = new JTextField("", 4);
		sequenceNumberField.setEditable(false);
		sequenceNumberField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			sequenceNumberField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			sequenceNumberField.setHorizontalAlignment(JTextField.LEFT);
		}
		add(sequenceNumberField, "wrap");

		// group id
		add(new JLabel(messages.getString("tp.groupid")));
		groupIdField = new JTextField("", 30);
		groupIdField.setEditable(false);
		// The group id fields align to the leading edge instead, the opposite of the numeric
		// fields.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			groupIdField.setHorizontalAlignment(JTextField.LEFT);
		}
		else
		{
			groupIdField.setHorizontalAlignment(JTextField.RIGHT);
		}
		// "span 8" lets the group id stretch across the cells used by the three pairs of the rows
		// above.
		add(groupIdField, "span 8, wrap");
		
		// group id in hex
		groupIdHexField = new JTextField("", 38);
		groupIdHexField.setEditable(false);
		groupIdHexField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			groupIdHexField.setHorizontalAlignment(JTextField.LEFT);
		}
		else
		{
			groupIdHexField.setHorizontalAlignment(JTextField.RIGHT);
		}
		add(groupIdHexField, "span 8, wrap para");

		// text area
		add(new JLabel(messages.getString("popup.messagedata") + ":"));
		
		// The action command "ShowXMLViewer" is the string XmlButtonAction2 tests for to open the
		// viewer.
		add(new ImageRolloverButton("images/16/tree.png"
        		, messages.getString("tp.tabs.xmlviewer")
        		, "ShowXMLViewer"
        		, new XmlButtonAction2(this)
        		, true
				, new Dimension(28, 28)), "wrap");
		
		// textComponent is inherited; the editor gets the editable flag and the gutter preference.
		textComponent = new TextEditorPanel(editable, prefs.isShowGutterInMsgEdit(), true, messages, dataClass, owner);
		textComponent.getTextArea().getDocument().addDocumentListener(docListener);
		// spanY/spanX with growY and pushY give the editor all remaining space, with a 500 by 360
		// minimum.
		add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("360"));
		
		// applyComponentOrientation also reaches child components, so MigLayout mirrors the column
		// order in right-to-left locales.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
    }
    
    
    @Override
	/**
     * Load the appropriate MQMessage data
     */
    public void setMessage(MQMessage message, BaseAttributes prefs)
	{
		DebugLog.log(panelName, "setMQMessage", "");
		this.message = message;
        this.options = prefs;
        try
        {
        	// The MQMDE constructor reads the header from the message's current position, so the
        	// seek makes parsing start at byte 0 even if the message was read before.
        	message.seek(0);
            MQMDE mqmde = new MQMDE(message);
    		headerLengthField.setText(Integer.toString(mqmde.getStrucLength()));
    		versionField.setText(Integer.toString(mqmde.getVersion()));
    		
    		encodingField.setText(Integer.toString(mqmde.getEncoding()));
    		ccsidField.setText(Integer.toString(mqmde.getCodedCharSetId()));
    		formatField.setText(mqmde.getFormat());
    		flagsField.setText(Integer.toString(mqmde.getFlags()));
    		
    		groupIdField.setText(new String(mqmde.getGroupId()));
    		
    		// The loop runs MQ_GROUP_ID_LENGTH times, casts each group id byte to a char, converts
    		// it with toHexChar and appends the results in byte order.
    		if (mqmde.getGroupId() != null)
    		{
    	    	groupIdField.setText(new String(mqmde.getGroupId()));
    	    	
        		StringBuilder sb = new StringBuilder();
        		for (int z=0; z < MQConstants.MQ_GROUP_ID_LENGTH; ++z)
        		{
        			sb.append(StringUtils.toHexChar((char) mqmde.getGroupId()[z]));	
        		}

        		groupIdHexField.setText(sb.toString());	        			
    		}
    		else
    		{
    	    	groupIdField.setText("");
        		groupIdHexField.setText("");
    		}
    		
    		offsetField.setText(Integer.toString(mqmde.getOffset()));
    		messageFlagsField.setText(Integer.toString(mqmde.getMsgFlags()));
    		sequenceNumberField.setText(Integer.toString(mqmde.getMsgSeqNumber()));
    		
    		// The format name from the header is passed to getDataAsStringWithFormat to choose how
    		// the data is turned into text; the caret goes to 0 so the view starts at the top.
    		String text = getDataAsStringWithFormat(mqmde.getFormat());
    		textComponent.getTextArea().setText(text);
    		textComponent.getTextArea().setCaretPosition(0);
        }
        catch (MQDataException e)
        {
			// A parse or read failure is only logged; fields keep what was set before it, and
			// loaded is still set below.
			DebugLog.log(panelName, "setMQMessage", "CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
        }
        catch (IOException e1)
        {
			DebugLog.log(panelName, "setMQMessage", "Error: " + e1.getMessage());
        }

        // Set after all setText calls so the fill itself does not mark the panel dirty.
        loaded = true;
	}
    
    @Override
	/**
     * Set all the GUI elements to their default values
     */
    public void resetDefaults()
	{
		// The header length and format come from a fresh MQMDE and the encoding from a fresh
		// MessageDescriptorOnly; the other values are fixed literals. The held message is replaced
		// by an empty one.
		DebugLog.log(panelName, "setDefaultValues", "");

		// loaded is left as it is, so after a message has been loaded each setText below fires the
		// listener, marking the panel dirty and calling owner.build.
		message = new MQMessage();
		MQMDE mqmde = new MQMDE();
		MessageDescriptorOnly md = new MessageDescriptorOnly();

		headerLengthField.setText(Integer.toString(mqmde.getStrucLength()));
		versionField.setText("1");
		encodingField.setText(md.getEncoding() + "");
		ccsidField.setText("819");
		flagsField.setText("0");
		// groupIdField shows "0" while the hex field is emptied; buildMQMDE reads only the hex
		// field.
		groupIdField.setText("0");
		groupIdHexField.setText("");
		formatField.setText(mqmde.getFormat());
		messageFlagsField.setText("0");
		offsetField.setText("0");
		sequenceNumberField.setText("0");	
		textComponent.getTextArea().setText("");
    }
    
    @Override
	/**
     * Takes the data from the GUI and turns it into an MQMessage object
     */
    public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList namedProperties)
	{
		DebugLog.log(panelName, "getMQMessage", "");
		// A fresh message is built on each call; the descriptor is copied first, then the header
		// and data are written into the body.
		message = new MQMessage();
		md.copyTo(message);
		
		MQMDE mqmde = buildMQMDE();
		try
        {
			// Header before data, which matches setMessage parsing the MQMDE from byte 0.
			mqmde.write(message);
        }
        catch (IOException ioe)
        {
			// Failures are only logged and building goes on, so the returned message can lack the
			// header or the data.
			DebugLog.log(panelName, "getMQMessage", "Error: " + ioe.getMessage());
        }

        try
        {
        	message.writeString(textComponent.getTextArea().getText());
        }
        catch (IOException ioe)
        {
			DebugLog.log(panelName, "getMQMessage", "(2): " + ioe.getMessage());
        }
		
        // Named properties are added only for a non-null list, after the body is written.
        if (namedProperties != null)
        {
        	this.addNamedProperties(namedProperties);
        }
        
		return message;
    }
    
    @Override
	/**
     * Simple way to get the String after the MQMessage object is updated
     */
    public String getText2()
	{
		DebugLog.log(panelName, "getStringData", "");
        return textComponent.getTextArea().getText();
    }

    @Override
	/**
     * Simple way to get the byte[] after the MQMessage object is updated
     */
    public byte[] getBytes2()
	{
		DebugLog.log(panelName, "getByteArrayData", "");
        // getBytes() uses the JVM default charset, not the CCSID shown in the panel.
        return textComponent.getTextArea().getText().getBytes();
    }
    
    @Override
	/**
     * Reset the wrap function of the message data text field
     * @param toWrap if true, then we wrap text within the Rich Text Panel
     */
    public void setWrapText(boolean toWrap)
    {
		DebugLog.log(panelName, "setWrapText", "");
		// Only the message data editor is affected; the header fields keep their layout.
		textComponent.getTextArea().setLineWrap(toWrap);
    }

    
    /**
     * Builds the header from the field texts: numeric fields are trimmed and parsed with
     * parseIntOrDefault, each with its own default; header length, version and groupIdField are
     * not read, so a new MQMDE supplies those values.
     */
    private MQMDE buildMQMDE()
    {
		DebugLog.log(panelName, "getMQDH", "");
		MQMDE mqmde = new MQMDE();
		
		mqmde.setEncoding(StringUtils.parseIntOrDefault(encodingField.getText().trim(), MQConstants.MQENC_NATIVE));
		mqmde.setCodedCharSetId(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), MQConstants.MQCCSI_INHERIT));
		mqmde.setFlags(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
		// Unlike the other fields, the hex text is not trimmed before hexToBytesLimited is given
		// it with the limit 48.
		mqmde.setGroupId(StringUtils.hexToBytesLimited(groupIdHexField.getText(), 48));
		mqmde.setOffset(StringUtils.parseIntOrDefault(offsetField.getText().trim(), 0));
		mqmde.setMsgFlags(StringUtils.parseIntOrDefault(messageFlagsField.getText().trim(), 0));
		// The sequence number falls back to the value a fresh MQMDE carries.
		mqmde.setMsgSeqNumber(StringUtils.parseIntOrDefault(sequenceNumberField.getText().trim(), mqmde.getMsgSeqNumber()));
		
		// The format text is trimmed before it is set.
		mqmde.setFormat(formatField.getText().trim());
		
		return mqmde;
    }


	@Override
	public void actionPerformed(ActionEvent e)
	{
        // Only logs the command; for a ToolbarButton source the command is taken from the button
        // itself, and nothing else is done.
        Object source = e.getSource();
        String actionCmd = e.getActionCommand();

        if (source instanceof ToolbarButton)
        {
            DebugLog.log(panelName, "actionPerformed", ((ToolbarButton)source).getText() + " - MyCButton!!!");
            actionCmd = ((ToolbarButton)source).getActionCommand();
        }

        DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);

	}	
	
	
}
