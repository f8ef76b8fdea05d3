/*
 * Shows the fields of an MQWIH header in a form and turns them back into a message. setMessage
 * rewinds the message, parses the header and fills the fields, then sets messageLoaded. After
 * that, MQWIHDocListener marks the panel dirty and calls host.build() on each edit. buildMessage
 * starts a fresh MQMessage from the given descriptor and writes one MQWIH built from the field
 * text by getMQWIH. No payload is written after the header. resetDefaults refills the fields from
 * a new MQWIH and a default descriptor.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.swing.PanelUtil;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQWIH;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MQWIHPanel extends MsgPanelAbstract implements ActionListener
{
	private final String	panelName = "MQWIHPanel";

	@SuppressWarnings("unused")
	private final boolean	editable;
	@SuppressWarnings("unused")
	private Class			messageClass;

    /**
     * Dialog that the document listener calls build() on after each edit once a message is loaded.
     */
    BaseDialog				host;

	// MQWIH vars
	private JTextField		versionField;
	private JTextField		strucLengthField;
	private JTextField		encodingField;
	private JTextField		ccsidField;
	private JTextField		formatField;
	private JTextField		flagsField;
	private JTextField		serviceNameField;
	private JTextField		serviceStepField;
	private JTextField		msgTokenField;
	private JTextField		reservedField;

	/**
	 * Read by MQWIHDocListener; while false, field edits neither set dirty nor trigger
	 * host.build().
	 */
	boolean					messageLoaded = false;

	private ResourceBundle	messages;
	
	/**
	 * MQWIHPanel
	 * 
	 * @param editable
	 */
	public MQWIHPanel(boolean editable, Class messageClass, BaseDialog dlg, ResourceBundle messages, boolean flag)
	{
		this.editable = editable;
		this.messageClass = messageClass;
		this.host = dlg;
		this.messages = messages;

		DebugLog.log(panelName, "<init>", "");
		
		LC lc = new LC();
		AC acCol = new AC();
		AC acRow = new AC();
	
		this.setLayout(new MigLayout(lc, acCol, acRow));
		
		MQWIHDocListener docListener = new MQWIHDocListener(this);

        PanelUtil.setTitle(this, messages.getString("pane.mqwihtitle"));

		this.add(new JLabel(messages.getString("pane.headerlength")));
		strucLengthField = new JTextField("", 4);
		// The structure length is shown but not edited; getMQWIH never reads it, so the written
		// length comes from the new MQWIH.
		strucLengthField.setEditable(false);
		strucLengthField.getDocument().addDocumentListener(docListener);
		// Numeric fields are right-aligned in left-to-right locales and left-aligned otherwise;
		// the same test is repeated for each number field below.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			strucLengthField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			strucLengthField.setHorizontalAlignment(JTextField.LEFT);			
		}
		this.add(strucLengthField);
		
		// Never added to the panel and has no listener, so it only holds what setMessage or
		// resetDefaults put in it; getMQWIH does not read it.
		versionField = new JTextField("1", 4);

		this.add(new JLabel(messages.getString("pane.encoding")));
		encodingField = new JTextField("", 4);
		encodingField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			encodingField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			encodingField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(encodingField);

		this.add(new JLabel(messages.getString("pane.flags")));
		flagsField = new JTextField("", 4);
		flagsField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			flagsField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			flagsField.setHorizontalAlignment(JTextField.LEFT);
		}
		// The MigLayout "wrap" constraint ends the row after this cell, so the layout has rows of
		// label/field pairs.
		this.add(flagsField, "wrap");

		this.add(new JLabel(messages.getString("pane.format")));
		formatField = new JTextField("", 8);
		formatField.getDocument().addDocumentListener(docListener);
		this.add(formatField);		

		this.add(new JLabel(messages.getString("pane.ccsid")));
		ccsidField = new JTextField("", 4);
		ccsidField.getDocument().addDocumentListener(docListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			ccsidField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			ccsidField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(ccsidField, "wrap");
		
		this.add(new JLabel(messages.getString("pane.servicename") + ":"));
		serviceNameField = new JTextField("", 36);
		serviceNameField.getDocument().addDocumentListener(docListener);
		// "span 6" lets the long service name take six cells, which is the full width of the three
		// label/field pairs above.
		this.add(serviceNameField, "span 6, wrap");

		this.add(new JLabel(messages.getString("pane.servicestep") + ":"));
		serviceStepField = new JTextField("", 8);
		serviceStepField.getDocument().addDocumentListener(docListener);
		this.add(serviceStepField, "wrap");
		
		this.add(new JLabel(messages.getString("pane.msgtoken") + ":"));
		msgTokenField = new JTextField("", 20);
		msgTokenField.getDocument().addDocumentListener(docListener);
		this.add(msgTokenField, "span 4, wrap");

		this.add(new JLabel(messages.getString("pane.reserved") + ":"));
		reservedField = new JTextField("", 36);
		reservedField.getDocument().addDocumentListener(docListener);
		this.add(reservedField, "span 6, wrap");

        // Done after all children are added so the orientation reaches every label and field.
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
	public void setMessage(MQMessage msg, BaseAttributes opts)
	{
		DebugLog.log(panelName, "setMQMessage", "");

		message = msg;
		options = opts;
		
		// parse the MQWIH header of the message into the GUI text fields
		try 
		{
			// Rewinds to offset 0 so the header is parsed from the start even if the message was
			// read before.
			message.seek(0);
			MQWIH wih = new MQWIH(message);
			
			strucLengthField.setText(Integer.toString(wih.getStrucLength()));
			versionField.setText(Integer.toString(wih.getVersion()));
			encodingField.setText(Integer.toString(wih.getEncoding()));
			ccsidField.setText(Integer.toString(wih.getCodedCharSetId()));
			formatField.setText(wih.getFormat());
			flagsField.setText(Integer.toString(wih.getFlags()));
			serviceNameField.setText(wih.getServiceName());
			serviceStepField.setText(wih.getServiceStep());
			// The token bytes are decoded with the platform default charset; getMQWIH encodes them
			// back the same way.
			msgTokenField.setText(new String(wih.getMsgToken()));
			reservedField.setText(wih.getReserved());			
		}
		catch (MQDataException e) 
		{
			DebugLog.log(panelName, "setMQMessage", "CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "setMQMessage", "Error: " + e.getMessage());
		}
		// Set only after the fields are filled, so on the first load the setText calls above do
		// not mark the panel dirty. It is set even when parsing fails, and the fields then keep
		// their earlier text.
		messageLoaded = true;
	}	
	
	@Override
	public void resetDefaults()
	{
		DebugLog.log(panelName, "setDefaultValues", "");

		// Drops the loaded message; the header fields are refilled from a default MQWIH and a
		// default descriptor, with CCSID 819 and flags 0.
		message = new MQMessage();

		MQWIH mqwih = new MQWIH();
		MessageDescriptorOnly mdo = new MessageDescriptorOnly();
		
		strucLengthField.setText(Integer.toString(mqwih.getStrucLength()));
		versionField.setText("1");
		encodingField.setText("" + mdo.getEncoding());
		ccsidField.setText("819");
		flagsField.setText("0");
		serviceStepField.setText("");
		serviceNameField.setText("");
		msgTokenField.setText("");
		reservedField.setText("");		
	}
	
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly mdo, ArrayList properties)
	{
		DebugLog.log(panelName, "getMQMessage", "");
		
		// Each build starts from an empty message; the caller's descriptor is copied onto it
		// before the header is written.
		message = new MQMessage();
		mdo.copyTo(message);		
		
		MQWIH mqwih = getMQWIH();
		
		try {
			// An IOException is only logged, and the message is still returned with whatever was
			// written.
			mqwih.write(message);
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "getMQMessage", "Error: " + e.getMessage());
		}
		// add any named properties to the message
		if (properties != null)
		{
			// Only done when a property list is given; null means no named properties.
			this.addNamedProperties(properties);
		}
		return message;
	}
	
	@Override
	public String getText2() 
	{
		DebugLog.log(panelName, "getStringData", "");
		return textComponent.getTextArea().getText();
	}	
	
	@Override
	public byte[] getBytes2()
	{
		DebugLog.log(panelName, "getByteArrayData", "");
		// Encodes with the platform default charset.
		return this.textComponent.getTextArea().getText().getBytes();
	}

	@Override
	public void setWrapText(boolean wrap)
	{
		DebugLog.log(panelName, "setWrapText", "");
	}	

	private MQWIH getMQWIH()
	{
		DebugLog.log(panelName, "getMQWIH", "");
	
		// Starts from a default MQWIH, so version and structure length keep their defaults, and
		// only the fields below come from the form.
		MQWIH mqwih = new MQWIH();
		// Text is trimmed before parsing. The fallbacks passed to parseIntOrDefault are
		// MQENC_NATIVE for encoding, MQCCSI_INHERIT for CCSID and 0 for flags.
		mqwih.setEncoding(StringUtils.parseIntOrDefault(encodingField.getText().trim(), MQConstants.MQENC_NATIVE));
		mqwih.setCodedCharSetId(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), MQConstants.MQCCSI_INHERIT));
		mqwih.setFormat(formatField.getText().trim());
		mqwih.setFlags(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
		mqwih.setServiceName(serviceNameField.getText().trim());
		mqwih.setServiceStep(serviceStepField.getText().trim());
		// Encoded with the platform default charset, matching how setMessage decoded it.
		mqwih.setMsgToken(msgTokenField.getText().trim().getBytes());
		mqwih.setReserved(reservedField.getText().trim());
			
		return mqwih;
	}
					
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	Object obj = e.getSource();
    	String actionCmd = e.getActionCommand();
    	
    	if (obj instanceof ToolbarButton)
    	{
    		DebugLog.log(panelName, "actionPerformed", ((ToolbarButton)obj).getText() + " - MyCButton!!!");
    		// A toolbar button's own action command replaces the event's, and the result is only
    		// logged.
    		actionCmd = ((ToolbarButton)obj).getActionCommand();
    	}
    	DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);
    }	
}
