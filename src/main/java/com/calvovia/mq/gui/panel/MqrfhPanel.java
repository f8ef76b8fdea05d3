/*
 * Shows an MQRFH header as a form and turns the form back into a message: setMessage parses the
 * header from a message into the fields and renders the body below them, while buildMessage writes
 * the descriptor, a header rebuilt from the fields by getMQRFH, and the body text into a new
 * message. Every editable field and the body editor share one MqrfhDocListener, which marks the
 * panel dirty and calls host.build() only while trackChanges is true. The XML button hands the
 * body to MqrfhXmlAction, which can replace it with formatted XML.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.attributes.BaseAttributes;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.diff.StringUtils;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQRFH;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This class shows the MQ RFH header.
 *
 */
public class MqrfhPanel extends MsgPanelAbstract implements ActionListener 
{
    private final String panelName = "MQRFHPanel";

    /**
     * Passed to the body editor, where it decides whether the message data can be edited; the
     * header fields stay editable either way.
     */
    private final boolean editable;
    private Class contextClass;
    /**
     * Package-private because MqrfhDocListener calls host.build() on each tracked edit and
     * MqrfhXmlAction uses it as the owner of the XML viewer dialog.
     */
    BaseDialog host;
	private JTextField headerLengthField;		// StrucLength
	private JTextField encodingField;
	private JTextField ccsidField;
	private JTextField formatField;
	private JTextField flagsField;
	private JTextArea nameValueArea;
	
	/**
	 * Starts true to match setLineWrap(true) on the name/value area; setWrapText and the "Wrap"
	 * action keep the two in step.
	 */
	private boolean wrapText = true;				// is wrapping of text on or off?
	/**
	 * Gates MqrfhDocListener; while false, text set here or typed by the user neither marks the
	 * panel dirty nor triggers host.build().
	 */
	boolean trackChanges = false;						// track changes in text flag
	private ResourceBundle messages;

	/**
	 * Constructor
	 * 
	 *@param editable whether the message data can be edited
	 *@param contextClass the class used to load the preferences
	 *@param host the parent dialog
	 *@param messages the resource bundle for the labels
	 */
    public MqrfhPanel(boolean editable, Class contextClass, BaseDialog host, ResourceBundle messages) 
    {
    	super();
        this.editable = editable;
        this.contextClass = contextClass;
        this.host = host;
        this.messages = messages;

    	DebugLog.log(panelName, "<init>","");       
    	// Supplies only the gutter setting for the message editor below.
    	UserCommonPreferences rb = new UserCommonPreferences(contextClass);
        
        LC lc = new LC();
        lc.fill();
        AC colC = new AC();
        AC rowC = new AC();        
        this.setLayout(new MigLayout(lc, colC, rowC));

        MqrfhDocListener docListener = new MqrfhDocListener(this);
        
        // ---------------------------------------------------------------------------------------------------------------
        
        PanelUtil.addTitledBorder(this, messages.getString("pane.mqrfhtitle"));

        this.add(new JLabel(messages.getString("pane.headerlength")));
		// Read-only and without a document listener because getMQRFH never reads it, so edits
		// could not reach the built header.
		headerLengthField = new JTextField("", 8);
		headerLengthField.setEditable(false);
        // Numeric fields are aligned to the trailing edge: right in left-to-right locales, left in
        // right-to-left ones; the format field is left at the default alignment.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			headerLengthField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			headerLengthField.setHorizontalAlignment(JTextField.LEFT);
		}
        this.add(headerLengthField);
        
        this.add(new JLabel(messages.getString("pane.encoding")));
		encodingField = new JTextField("", 8);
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
		flagsField = new JTextField("", 8);
		flagsField.getDocument().addDocumentListener(docListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	flagsField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	flagsField.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(flagsField,"wrap");
        
        this.add(new JLabel(messages.getString("pane.format")));
		formatField = new JTextField("", 8);
		formatField.getDocument().addDocumentListener(docListener);
        this.add(formatField);
        
        this.add(new JLabel(messages.getString("pane.ccsid")));
    	ccsidField = new JTextField("", 8);
    	ccsidField.getDocument().addDocumentListener(docListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	ccsidField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	ccsidField.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(ccsidField, "wrap 10");
        
        // ---------------------------------------------------------------------------------------------------------------

        this.add(new JLabel(messages.getString("pane.namevaluestring") + ":"), "wrap");        	
        nameValueArea = new JTextArea();
        nameValueArea.getDocument().addDocumentListener(docListener);
        nameValueArea.setLineWrap(true);
        // Font name and size come from system properties, so both must be set before this panel is
        // built.
        nameValueArea.setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
        				Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()));
        this.add(new JScrollPane(nameValueArea,
        		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
        		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), 
        		new CC().spanX().growX().minWidth("500").minHeight("50").wrap("10"));

        // ---------------------------------------------------------------------------------------------------------------
        
        this.add(new JLabel(messages.getString("popup.messagedata") + ":"));
		ImageRolloverButton xmlButton = new ImageRolloverButton("images/16/tree.png", 
															    messages.getString("tp.tabs.xmlviewer"), 
				                          						"ShowXMLViewer",
		                          								new MqrfhXmlAction(this),
		                          								true,
		                          								new Dimension(28,28));
    	this.add(xmlButton, "wrap");

        // The shared listener is attached to the editor's own text area, so body edits count as
        // changes just like header edits.
        textComponent = new TextEditorPanel(editable, rb.isShowGutterInMsgEdit(), true, messages, contextClass, host);
        textComponent.getTextArea().getDocument().addDocumentListener(docListener);
    	this.add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("360"));

    	// put the components into the order and orientation needed for RTL languages
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }
    
    @Override
	public void setMessage(MQMessage aMessage, BaseAttributes options) 
    {
    	DebugLog.log(panelName, "setMQMessage","");
        this.message = aMessage;
        this.options = options;
        
        try 
        {
        	// Rewinds to offset 0 so the header is parsed from the start even if the message was
        	// already read; the MQRFH constructor then consumes the header bytes.
        	aMessage.seek(0);
			MQRFH mqrfh = new MQRFH(aMessage);
	        
			headerLengthField.setText(Integer.toString(mqrfh.getStrucLength()));
			encodingField.setText(Integer.toString(mqrfh.getEncoding()));
	        ccsidField.setText(Integer.toString(mqrfh.getCodedCharSetId()));
	        formatField.setText(mqrfh.getFormat());
	        flagsField.setText(Integer.toString(mqrfh.getFlags()));
	        // The caret goes back to 0 so long name/value strings are shown from their beginning
	        // rather than scrolled to the end.
	        nameValueArea.setText(mqrfh.getNameValueData());
	        nameValueArea.setCaretPosition(0);
	        
	        // Used only in the log line below.
	        int aLength = aMessage.getDataLength();
        	DebugLog.log(panelName, "setMQMessage","len="+aLength+
        											" : getDataLength()="+aMessage.getDataLength()+
        					                        " : getTotalMessageLength()="+aMessage.getTotalMessageLength());
	        // setup text component based on format type
    		textComponent.getTextArea().setText(getDataAsStringWithFormat(mqrfh.getFormat()));
    		textComponent.getTextArea().setCaretPosition(0);
		} 
        catch (MQDataException ex) 
        {
	    	// Parse failures are only logged; fields set before the failure keep their new values
	    	// and the rest keep their old ones.
	    	DebugLog.log(panelName, "setMQMessage","CC="+ex.completionCode+
	    			" : RC="+ex.reasonCode+" : "+ex.getMessage());
		} 
        catch (IOException ex) 
        {
	    	DebugLog.log(panelName, "setMQMessage","Error: "+ex.getMessage());
		}
    }
    
	@Override
	public void resetDefaults() 
	{
    	DebugLog.log(panelName, "setDefaultValues","");
        // A fresh message replaces the old one so a later setMessage or build does not start from
        // stale data.
        this.message = new MQMessage();
        MQRFH mqrfh = new MQRFH();
        // Encoding and CCSID defaults are taken from a new descriptor so the header matches the
        // descriptor's defaults.
        MessageDescriptorOnly md = new MessageDescriptorOnly();
        headerLengthField.setText(Integer.toString(mqrfh.getStrucLength()));
        encodingField.setText(md.getEncoding()+"");
        ccsidField.setText(md.getCharacterSet()+"");
        // MQ format names are eight characters, so the blank padding is part of the value;
        // getMQRFH trims it to "MQSTR" when building.
        formatField.setText("MQSTR   ");
        flagsField.setText("0");
        nameValueArea.setText("");
        textComponent.getTextArea().setText("");
        textComponent.getTextArea().setCaretPosition(0);
	}
    
    @Override
	public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList properties) 
    {
    	DebugLog.log(panelName, "getMQMessage","");
    	message = new MQMessage();
        
	    // copy the descriptor, then write the MQRFH data into the message
    	md.copyTo(message);
        MQRFH mqrfh = this.getMQRFH();
        try 
        {
			mqrfh.write(message);
		} 
        catch (IOException ex) 
        {
            // A failed header write is logged and the body is still written, so the returned
            // message can lack its header.
            DebugLog.log(panelName, "getMQMessage","(1): "+ex.getMessage());
		}
        
        // Add text component data into the message
	    try 
	    {
			// The whole editor text is written as the body after the header; a failure here leaves
			// a message holding only the header.
			message.writeString(textComponent.getTextArea().getText());
		} 
	    catch (IOException ex) 
	    {
	    	DebugLog.log(panelName, "getMQMessage","(2): "+ex.getMessage());
		} 
	    
	    // A null list means no named properties are attached.
	    if (properties != null)
	    {
	    	this.addNamedProperties(properties);
	    }
	    	    
	    return message;
	}

    @Override
	public String getText2() 
    {
    	DebugLog.log(panelName, "getStringData","");
        return textComponent.getTextArea().getText();
    }

	@Override
	public byte[] getBytes2() 
	{
    	DebugLog.log(panelName, "getByteArrayData","");
        // Uses the platform default charset, not the CCSID shown in the header field.
        return textComponent.getTextArea().getText().getBytes();
	}
    
	/**
	 * Builds a header from the current field text; the header length field is not read. Each value
	 * is trimmed first, so "  1208 " gives CCSID 1208; MQENC_NATIVE, MQCCSI_INHERIT and 0 are
	 * passed as the fallbacks for encoding, CCSID and flags.
	 */
	private MQRFH getMQRFH()
	{
    	DebugLog.log(panelName, "getMQRFH","");

        MQRFH mqrfh = new MQRFH();
        mqrfh.setEncoding(StringUtils.parseIntOrDefault(encodingField.getText().trim(), MQConstants.MQENC_NATIVE));
        mqrfh.setCodedCharSetId(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), MQConstants.MQCCSI_INHERIT));
        mqrfh.setFormat(formatField.getText().trim());
        mqrfh.setFlags(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
        mqrfh.setNameValueString(nameValueArea.getText().trim());

        return mqrfh;
	}

	@Override
	public void setWrapText(boolean wrapText) 
	{
    	DebugLog.log(panelName, "setWrapText","");
        this.wrapText = wrapText;
        nameValueArea.setLineWrap(wrapText);
        // Applies the same setting to both text areas so header and body wrap alike.
        textComponent.getTextArea().setLineWrap(wrapText);
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
        Object source = e.getSource();
		String actionCmd = e.getActionCommand();
        // Toolbar buttons report their command through the button itself, so it replaces the
        // event's command.
        if (source instanceof ToolbarButton)
        {
        	ToolbarButton mb = (ToolbarButton) source;
        	DebugLog.log(panelName, "actionPerformed",mb.getText() + " - MyCButton!!!");
        	actionCmd = mb.getActionCommand();
        }
        
        DebugLog.log(panelName, "actionPerformed","actionCmd="+actionCmd);
        
        // The event goes to the editor first, so it handles the command on its own text area
        // before the name/value area is touched below.
        textComponent.actionPerformed(e);
        
        if (actionCmd.equals("Wrap"))
	    {
	    	// Flips the stored flag and applies it to the name/value area only; starting from
	    	// true, one "Wrap" turns wrapping off and a second turns it back on.
	    	this.wrapText = ! this.wrapText;
            this.nameValueArea.setLineWrap(this.wrapText);
	    }
	}
}
