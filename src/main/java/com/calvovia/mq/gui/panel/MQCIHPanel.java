/*
 * Shows and edits an MQCIH header read from an MQ message, together with the message body that
 * follows it, as a grid of text fields above a text editor. setMessage reads the header and the
 * body into the widgets and then sets loaded. From then on, PanelDocumentListener marks the panel
 * dirty and asks the host dialog to rebuild on every edit. buildMessage works the other way: it
 * copies a descriptor into a fresh message, writes a header that getMQCIH assembles from the field
 * text, then writes the body, optionally byte-converted. The Convert check box re-renders the body
 * bytes kept from the last setMessage.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.diff.ByteConverter;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.preferences.UserCommonPreferences;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.headers.MQCIH;
import com.ibm.mq.headers.MQDataException;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Panel state is shared with the inherited members message, options, textComponent and dirty,
 * which this class uses but does not declare; ActionListener is implemented so the Convert check
 * box can call back into this panel.
 */
public class MQCIHPanel extends MsgPanelAbstract implements ActionListener
{	
	/**
	 * Tag passed as the first argument of every DebugLog.log call in this class.
	 */
	private final String 		panelName = "MQCIHPanel";
	/**
	 * Reaches only the TextEditorPanel; the header fields stay editable whatever this is, except
	 * headerLengthField.
	 */
	private final boolean 		editable;
	/**
	 * Used to build UserCommonPreferences and passed on to the text editor.
	 */
	private Class 				contextClass;
	/**
	 * Package-private so PanelDocumentListener can call host.build() after an edit; also handed to
	 * the text editor.
	 */
	BaseDialog              	host;
	
	/**
	 * Display-only: getMQCIH never reads it back, so typing here cannot change the written header.
	 */
	private JTextField headerLengthField = null;
	/**
	 * Starts at "2" and has no label or document listener; setMessage and resetDefaults write it,
	 * and getMQCIH parses it with 2 as the fallback.
	 */
	private JTextField versionField = null;
	private JTextField encodingField = null;
	private JTextField ccsidField = null;
	private JTextField formatField = null;
	private JTextField flagsField = null;
	private JTextField returnCodeField = null;
	private JTextField compCodeField = null;
	private JTextField reasonField = null;
	private JTextField uowControlField = null;
	private JTextField getWaitIntervalField = null;
	private JTextField linkTypeField = null;
	private JTextField outputDataLengthField = null;
	private JTextField facilityKeepTimeField = null;
	private JTextField adsDescriptorField = null;
	private JTextField conversationalTaskField = null;
	private JTextField taskEndStatusField = null;
	private JTextField facilityField = null;
	private JTextField functionField = null;
	private JTextField abendCodeField = null;
	private JTextField authenticatorField = null;
	private JTextField replyToFormatField = null;
	private JTextField remoteSysIdField = null;
	private JTextField remoteTransIdField = null;
	private JTextField transactionIdField = null;
	private JTextField facilityLikeField = null;
	private JTextField attentionIdField = null;
	private JTextField startCodeField = null;
	private JTextField cancelCodeField = null;
	private JTextField nextTransactionIdField = null;
	private JTextField cursorPositionField = null;
	private JTextField errorOffsetField = null;
	private JTextField inputItemField = null;
	
	/**
	 * Exactly one of these two boxes is created, chosen by ebcdicMode; the other stays null, which
	 * is why buildMessage and actionPerformed test both for null.
	 */
	private JCheckBox convertToAsciiBox = null;
	private JCheckBox convertToEbcdicBox = null;
	/**
	 * Selects which check box the constructor creates and also gates the re-render in
	 * actionPerformed.
	 */
	private boolean ebcdicMode = true;
	/**
	 * False until the first setMessage ends, so the setText calls that fill the fields do not mark
	 * the panel dirty. It is never reset, so later setMessage calls do fire the listener.
	 */
	boolean loaded = false;
	/**
	 * Raw body bytes from the last setMessage. Starts as an empty array rather than null, so
	 * actionPerformed can convert it before any message is loaded.
	 */
	private byte[] messageBytes = new byte[0];
	
	/**
	 * Source of every label and check box text; a missing key makes getString throw
	 * MissingResourceException during construction.
	 */
	private ResourceBundle bundle;
	
	/**
	 * MQCIHPanel constructor
	 * @param editable boolean
	 * @param contextClass Class
	 * @param bundle ResourceBundle
     */
	public MQCIHPanel(boolean editable, Class contextClass, BaseDialog host, ResourceBundle bundle, boolean ebcdicMode)
	{			
		this.editable = editable;
		this.contextClass = contextClass;
		this.host = host;
		this.bundle = bundle;
		this.ebcdicMode = ebcdicMode;
		DebugLog.log(panelName, "<init>", "");
		
		// fill() lets the grid take the whole panel, and the empty column and row constraints
		// leave sizing to the per-cell constraints below, where "wrap" closes each row of four
		// label and field pairs.
		LC layoutConstraint = new LC();
	    layoutConstraint.fill();
	    AC columnConstraint = new AC();
	    AC rowConstraint = new AC();

	    this.setLayout(new MigLayout(layoutConstraint, columnConstraint, rowConstraint));
	    
	    // Read once, only for the text editor's gutter setting.
	    UserCommonPreferences prefs = new UserCommonPreferences(contextClass);
	    // One listener instance is shared by every field and by the text area, so an edit anywhere
	    // has the same effect.
	    DocumentListener myDocListener = new PanelDocumentListener(this);
	    
        // Title text comes from the bundle, like all visible strings here.
        PanelUtil.setTitle(this, bundle.getString("pane.mqcihtitle"));
			
		// HeaderLength and  Version ***************************************************
        this.add(new JLabel(bundle.getString("pane.headerlength")));
        // Starts empty; only setMessage and resetDefaults fill it.
        headerLengthField = new JTextField("", 4);
        headerLengthField.setEditable(false);
        headerLengthField.getDocument().addDocumentListener(myDocListener);
		// Numeric fields align to the trailing edge: right in left-to-right locales, left
		// otherwise. Character fields such as format skip this and keep the default alignment.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			headerLengthField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			headerLengthField.setHorizontalAlignment(JTextField.LEFT);
		}
        this.add(headerLengthField);
        
        // Created with text but never added to the layout, so the version is shown nowhere.
        versionField = new JTextField("2", 4);
			        
		// Encoding *****************************************************************
        this.add(new JLabel(bundle.getString("pane.encoding")));
        encodingField = new JTextField("", 4);
		encodingField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			encodingField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			encodingField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(encodingField);

		// Flags ********************************************************************
		this.add(new JLabel(bundle.getString("pane.flags")));
		flagsField = new JTextField("", 4);
		flagsField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			flagsField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			flagsField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(flagsField);
		
		// GetWaitInterval **********************************************************
        this.add(new JLabel(bundle.getString("pane.getwaitinterval")));
        getWaitIntervalField = new JTextField("", 4);
		getWaitIntervalField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			getWaitIntervalField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			getWaitIntervalField.setHorizontalAlignment(JTextField.LEFT);
		}
		// "wrap" ends the first row after the fourth pair, so each later row starts in column one.
		this.add(getWaitIntervalField, "wrap");
		
		// Format *******************************************************************
        this.add(new JLabel(bundle.getString("pane.format")));
        // Format is a character field, so it is not aligned like the numbers.
        formatField = new JTextField("", 4);
		formatField.getDocument().addDocumentListener(myDocListener);
		this.add(formatField);
		
		// CCSID ********************************************************************
        this.add(new JLabel(bundle.getString("pane.ccsid")));
        ccsidField = new JTextField("", 4);
		ccsidField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			ccsidField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			ccsidField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(ccsidField);
		
		// uowControl ***************************************************************
        this.add(new JLabel(bundle.getString("pane.uowcontrol")));
        uowControlField = new JTextField("", 4);
        uowControlField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			uowControlField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			uowControlField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(uowControlField);
		
		// OutputDataLength *********************************************************
        this.add(new JLabel(bundle.getString("pane.outputdatalength")));
        outputDataLengthField = new JTextField("", 4);
        outputDataLengthField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			outputDataLengthField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			outputDataLengthField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(outputDataLengthField, "wrap");
		
		// ReturnCode ***************************************************************
        this.add(new JLabel(bundle.getString("pane.returncode")));
        returnCodeField = new JTextField("", 4);
        returnCodeField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			returnCodeField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			returnCodeField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(returnCodeField);

		// CompCode *****************************************************************
        this.add(new JLabel(bundle.getString("pane.compcode") + ":"));
        compCodeField = new JTextField("", 4);
        compCodeField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			compCodeField.setHorizontalAlignment(JTextField.RIGHT);
		}   
		else
		{
			compCodeField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(compCodeField);

		// Reason *******************************************************************
		this.add(new JLabel(bundle.getString("pane.reason") + ":"));
		reasonField = new JTextField("", 4);
		reasonField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			reasonField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			reasonField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(reasonField);
		
		// FacilityKeepTime *********************************************************
		this.add(new JLabel(bundle.getString("pane.facilitykeeptime")));
		facilityKeepTimeField = new JTextField("", 4);
		facilityKeepTimeField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			facilityKeepTimeField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			facilityKeepTimeField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(facilityKeepTimeField, "wrap");
		
		// StartCode ****************************************************************
		this.add(new JLabel(bundle.getString("pane.startcode")));
		startCodeField = new JTextField("", 4);
		startCodeField.getDocument().addDocumentListener(myDocListener);
		this.add(startCodeField);
		
		// CancelCode ***************************************************************
		this.add(new JLabel(bundle.getString("pane.cancelcode")));
		cancelCodeField = new JTextField("", 4);
		cancelCodeField.getDocument().addDocumentListener(myDocListener);
		this.add(cancelCodeField);
		
		// cursorPosition ***********************************************************
		this.add(new JLabel(bundle.getString("pane.cursorposition")));
		cursorPositionField = new JTextField("", 4);
		cursorPositionField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			cursorPositionField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			cursorPositionField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(cursorPositionField);
		
		// errorOffset ***************************************************************
		this.add(new JLabel(bundle.getString("pane.erroroffset")));
		errorOffsetField = new JTextField("", 4);
		errorOffsetField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			errorOffsetField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			errorOffsetField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(errorOffsetField, "wrap");
		
		// abendCode ****************************************************************
		this.add(new JLabel(bundle.getString("pane.abendcode")));
		abendCodeField = new JTextField("", 4);
		abendCodeField.getDocument().addDocumentListener(myDocListener);
		this.add(abendCodeField);
		
		// function ******************************************************************
		this.add(new JLabel(bundle.getString("pane.function")));
		functionField = new JTextField("", 4);
		functionField.getDocument().addDocumentListener(myDocListener);
		this.add(functionField);
		
		// authenticator *************************************************************
		this.add(new JLabel(bundle.getString("pane.authenticator")));
		// Authenticator, facility and replyToFormat get 7 columns and the rest 4; the column count
		// only sets the preferred width.
		authenticatorField = new JTextField("", 7);
		authenticatorField.getDocument().addDocumentListener(myDocListener);
		this.add(authenticatorField);
		
		// ConversationalTask ***********************************************************
		this.add(new JLabel(bundle.getString("pane.conversationaltask")));
		conversationalTaskField = new JTextField("", 4);
		conversationalTaskField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			conversationalTaskField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			conversationalTaskField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(conversationalTaskField, "wrap");
		
		// LinkType *****************************************************************
		this.add(new JLabel(bundle.getString("pane.linktype")));
		linkTypeField = new JTextField("", 4);
		linkTypeField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			linkTypeField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			linkTypeField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(linkTypeField);

		// attentionId ****************************************************************
		this.add(new JLabel(bundle.getString("pane.attentionid")));
		attentionIdField = new JTextField("", 4);
		attentionIdField.getDocument().addDocumentListener(myDocListener);
		this.add(attentionIdField);
		
		// facility *******************************************************************
		this.add(new JLabel(bundle.getString("pane.facility")));
		facilityField = new JTextField("", 7);
		facilityField.getDocument().addDocumentListener(myDocListener);
		this.add(facilityField);

		// nextTransactionId *************************************************************
		this.add(new JLabel(bundle.getString("pane.nexttransactionid")));
		nextTransactionIdField = new JTextField("", 4);
		nextTransactionIdField.getDocument().addDocumentListener(myDocListener);
		this.add(nextTransactionIdField, "wrap");
		
		// remoteSysId *****************************************************************
		this.add(new JLabel(bundle.getString("pane.remotesysid")));
		remoteSysIdField = new JTextField("", 4);
		remoteSysIdField.getDocument().addDocumentListener(myDocListener);
		this.add(remoteSysIdField);
		
		// facilityLike *****************************************************************
		this.add(new JLabel(bundle.getString("pane.facilitylike")));
		facilityLikeField = new JTextField("", 4);
		facilityLikeField.getDocument().addDocumentListener(myDocListener);
		this.add(facilityLikeField);
		
		// replyToFormat ****************************************************************
		this.add(new JLabel(bundle.getString("pane.replytoFormat")));
		replyToFormatField = new JTextField("", 7);
		replyToFormatField.getDocument().addDocumentListener(myDocListener);
		this.add(replyToFormatField);
	
		// TaskEndStatus ****************************************************************
		this.add(new JLabel(bundle.getString("pane.taskendstatus")));
		taskEndStatusField = new JTextField("", 4);
		taskEndStatusField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			taskEndStatusField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			taskEndStatusField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(taskEndStatusField, "wrap");
		
		// remoteTransId *****************************************************************
		this.add(new JLabel(bundle.getString("pane.remotetransid")));
		remoteTransIdField = new JTextField("", 4);
		remoteTransIdField.getDocument().addDocumentListener(myDocListener);
		this.add(remoteTransIdField);

		// inputItem *********************************************************************
		this.add(new JLabel(bundle.getString("pane.inputitem")));
		inputItemField = new JTextField("", 4);
		inputItemField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			inputItemField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			inputItemField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(inputItemField);
		
		// ADSDescriptor ****************************************************************
		this.add(new JLabel(bundle.getString("pane.adsdescriptor")));
		adsDescriptorField = new JTextField("", 4);
		adsDescriptorField.getDocument().addDocumentListener(myDocListener);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			adsDescriptorField.setHorizontalAlignment(JTextField.RIGHT);
		}
		else
		{
			adsDescriptorField.setHorizontalAlignment(JTextField.LEFT);
		}
		this.add(adsDescriptorField);

		// transactionId ****************************************************************
		this.add(new JLabel(bundle.getString("pane.transactionid")));
		transactionIdField = new JTextField("", 4);
		transactionIdField.getDocument().addDocumentListener(myDocListener);
		this.add(transactionIdField, "wrap");
		
		/////////////////////////////////// END TOP ///////////////////////////////////////////////
		
	    /////////////////////////////////// TXT MSG ///////////////////////////////////////////////
	    this.add(new JLabel(bundle.getString("popup.messagedata") + ":"));
	    
	    // Labelled with the XML viewer text from the bundle; a click runs an XmlViewerAction built
	    // with this panel.
	    ImageRolloverButton hexViewButton = 
	    		new ImageRolloverButton("images/16/tree.png", 
	    				bundle.getString("tp.tabs.xmlviewer"), 
	    				"ShowXMLViewer", new XmlViewerAction(this), true, 
	    				new Dimension(28,28));	
	    
	    this.add(hexViewButton);
	    
	    // ebcdicMode true offers conversion to EBCDIC, false offers conversion to ASCII; both
	    // boxes use the "Convert" command and this panel as listener.
	    if (ebcdicMode) 
		{
			convertToEbcdicBox = new JCheckBox(bundle.getString("cb.converttoebcdic"));
			convertToEbcdicBox.addActionListener(this);
			convertToEbcdicBox.setActionCommand("Convert");
			// "skip" leaves one empty cell, "span 5" gives the box five cells, and "wrap" puts the
			// editor on its own row.
			this.add(convertToEbcdicBox, "skip, span 5, wrap");
		}
		else
		{
			convertToAsciiBox = new JCheckBox(bundle.getString("cb.converttoascii"));
			convertToAsciiBox.addActionListener(this);
			convertToAsciiBox.setActionCommand("Convert");
			this.add(convertToAsciiBox, "skip, span 5, wrap");
		}
		
		// The editor gets the same editable flag as the panel and shows a gutter only if the user
		// preference says so.
		textComponent = new TextEditorPanel(editable, prefs.isShowGutterInMsgEdit(), true, bundle, contextClass, host);
		// Listening on the editor document means body edits also mark the panel dirty once it is
		// loaded.
		textComponent.getTextArea().getDocument().addDocumentListener(myDocListener);
		// Spans all remaining columns and rows, grows both ways and takes the spare height, and
		// never shrinks below 500 by 250.
		this.add(textComponent, new CC().spanY().growY(100.0f).spanX().growX().pushY().minWidth("500").minHeight("250"));
		
		/////////////////////////////////// END TXT MSG ///////////////////////////////////////////////
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
		{
			// Applied last so the orientation reaches every child added above, the editor
			// included.
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}

	/**
	 * setMessage method
	 * @param newMessage MQMessage
	 * @param newOptions BaseAttributes
     */
	@Override
	public void setMessage(MQMessage newMessage, BaseAttributes newOptions)
	{
		DebugLog.log(panelName, "setMQMessage", "");
		
		// Both inherited fields are replaced before parsing, so they hold the new message even if
		// reading fails below.
		message = newMessage;
		options = newOptions;
						
		try 
		{	
			// Rewinds so the header is parsed from the first byte, even if this message was read
			// before.
			message.seek(0);
			// Reads the header fields from the message's current position, which leaves the read
			// position at the start of the body; if this throws, no field is updated.
			MQCIH cih = new MQCIH(message);
			
			headerLengthField.setText(Integer.toString(cih.getStrucLength()));
			versionField.setText(Integer.toString(cih.getVersion()));
			encodingField.setText(Integer.toString(cih.getEncoding()));
			ccsidField.setText(Integer.toString(cih.getCodedCharSetId()));
			formatField.setText(cih.getFormat());
			flagsField.setText(Integer.toString(cih.getFlags()));
			returnCodeField.setText(Integer.toString(cih.getReturnCode()));
			compCodeField.setText(Integer.toString(cih.getCompCode()));
			reasonField.setText(Integer.toString(cih.getReason()));
			uowControlField.setText(Integer.toString(cih.getUOWControl()));
			getWaitIntervalField.setText(Integer.toString(cih.getGetWaitInterval()));
			linkTypeField.setText(Integer.toString(cih.getLinkType()));
			outputDataLengthField.setText(Integer.toString(cih.getOutputDataLength()));
			facilityKeepTimeField.setText(Integer.toString(cih.getFacilityKeepTime()));
			adsDescriptorField.setText(Integer.toString(cih.getADSDescriptor()));
			conversationalTaskField.setText(Integer.toString(cih.getConversationalTask()));
			taskEndStatusField.setText(Integer.toString(cih.getTaskEndStatus()));
			// getFacility returns bytes; they are decoded with the platform default charset, so
			// NUL padding is shown as characters rather than stripped.
			facilityField.setText(new String(cih.getFacility()));
			functionField.setText(cih.getFunction());
			abendCodeField.setText(cih.getAbendCode());
			authenticatorField.setText(cih.getAuthenticator());
			replyToFormatField.setText(cih.getReplyToFormat());
			remoteSysIdField.setText(cih.getRemoteSysId());
			remoteTransIdField.setText(cih.getRemoteTransId());
			transactionIdField.setText(cih.getTransactionId());
			facilityLikeField.setText(cih.getFacilityLike());
			attentionIdField.setText(cih.getAttentionId());
			startCodeField.setText(cih.getStartCode());
			cancelCodeField.setText(cih.getCancelCode());
			nextTransactionIdField.setText(cih.getNextTransactionId());
			
			// These three fields are read only for version 2 or later; for a version 1 header they
			// keep whatever text they already held.
			if (cih.getVersion() > 1)
			{
				cursorPositionField.setText(Integer.toString(cih.getCursorPosition()));
				errorOffsetField.setText(Integer.toString(cih.getErrorOffset()));
				inputItemField.setText(Integer.toString(cih.getInputItem()));
			}
			
			// get the message data
			messageBytes = new byte[message.getDataLength()];
			message.readFully(messageBytes);
			// Decoded with the platform default charset and no byte conversion; the Convert box
			// re-renders from messageBytes later.
			textComponent.getTextArea().setText(new String(messageBytes));
			// Moves the caret back to the top, so the view opens at the start of the body.
			textComponent.getTextArea().setCaretPosition(0);
		}
		catch (MQDataException mqde)
		{
			// Only logged: nothing is shown to the user, and fields already set before the failure
			// keep their new text.
			DebugLog.log(panelName, "setMQMessage", "CC=" + mqde.completionCode + " : RC=" +
					mqde.reasonCode + " : "+ mqde.getMessage());
		}
		catch (IOException ioe)
		{
			DebugLog.log(panelName, "setMQMessage", "Error: " + ioe.getMessage());
		}
		// Outside the try, so loaded becomes true even when reading failed.
		loaded = true;
	}
	
	/**
	 * resetDefaults method
     */
	@Override
	public void resetDefaults()
	{
		DebugLog.log(panelName, "setDefaultValues", "");
		// The message is replaced with an empty one; options are left as they were.
		message = new MQMessage();
		// Built only so the header length field can show a default structure length.
		MQCIH cih = new MQCIH();
		MessageDescriptorOnly md = new MessageDescriptorOnly();
		
		// Only numeric fields are reset; reason, format and every character field keep their
		// current text.
		headerLengthField.setText(Integer.toString(cih.getStrucLength()));
		versionField.setText("2");
		encodingField.setText(md.getEncoding() + "");
		ccsidField.setText("819");
		flagsField.setText("0");
		returnCodeField.setText("0");
		compCodeField.setText("0");
		uowControlField.setText("0");
		// These three texts match the fallbacks that getMQCIH uses for the same fields, so a blank
		// field and a reset field produce the same header.
		getWaitIntervalField.setText("-2");
		linkTypeField.setText("1");
		outputDataLengthField.setText("-1");
		facilityKeepTimeField.setText("0");
		adsDescriptorField.setText("0");
		conversationalTaskField.setText("0");
		taskEndStatusField.setText("0");
		cursorPositionField.setText("0");
		errorOffsetField.setText("0");
		inputItemField.setText("0");
	}

	/**
	 * buildMessage method
	 * @param md MessageDescriptorOnly
	 * @param prop ArrayList
	 * @return MQMessage
     */
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList prop)
	{
		DebugLog.log(panelName, "getMQMessage", "");
		// A new message on each call, stored in the inherited field so that later calls see the
		// built one.
		message = new MQMessage();
		// The descriptor is copied first so that the header and body go into a message that
		// carries md's settings.
		md.copyTo(message);		

		// The header comes from the field text, not from the message loaded by setMessage.
		MQCIH cih = getMQCIH();
		
		try
		{
			// The header is written before any body bytes; if this fails, the build goes on and
			// the body is written without it.
			cih.write(message);
		}
		catch (IOException ex)
		{
			DebugLog.log(panelName, "getMQMessage", "Error: " + ex.getMessage());
		}
		
		try 
		{
			// Only one box exists. A selected box converts the editor text's platform-default
			// bytes; otherwise writeString encodes the text using the message's character set.
			if (convertToAsciiBox != null && convertToAsciiBox.isSelected())
			{
				message.write(ByteConverter.toAscii(textComponent.getTextArea().getText().getBytes()));
			}
			else if (convertToEbcdicBox != null && convertToEbcdicBox.isSelected())
			{
				message.write(ByteConverter.toEbcdic(textComponent.getTextArea().getText().getBytes()));
			}
			else
			{
				message.writeString(textComponent.getTextArea().getText());
			}
			
			// Named properties are added only when a list is given; null skips this step.
			if (prop != null)
			{
				addNamedProperties(prop);
			}
		}
		catch (IOException ex)
		{
			// Failures are only logged; the message is returned as far as it was built.
			DebugLog.log(panelName, "getMQMessage", "(2): " + ex.getMessage());
		}
		return message;
	}
	
	/**
	 * getStringData method
	 * @return String
     */
    @Override
    public String getText2()
    {
    	DebugLog.log(panelName, "getStringData", "");
    	// Returns the editor text as typed, with no conversion applied.
    	return textComponent.getTextArea().getText();
    }
    
    /**
     * getByteArrayData method
     * @return byte[]
     */
    @Override
    public byte[] getBytes2()
    {
    	DebugLog.log(panelName, "getByteArrayData", "");
    	// Encodes with the platform default charset and ignores the conversion boxes, so this can
    	// differ from the bytes that buildMessage writes.
    	return textComponent.getTextArea().getText().getBytes();
    }
    
    /**
     * setWrapText method
     * @param wrap boolean
     */
    @Override
    public void setWrapText(boolean wrap)
    {
    	DebugLog.log(panelName, "setWrapText", "");
    	// Only the body editor wraps; the header fields are unaffected.
    	textComponent.getTextArea().setLineWrap(wrap);
    }
    
    private MQCIH getMQCIH()
    {
    	DebugLog.log(panelName, "getMQCIH", "");
    	// Starts from a default header, so any field not set below keeps the value MQCIH gives it.
    	MQCIH cih = new MQCIH();
    	
    	// Each numeric field is parsed from its trimmed text, and the second argument is the
    	// fallback. For example, a blank version gives 2 and a blank get-wait interval gives -2.
    	cih.setVersion(StringUtils.parseIntOrDefault(versionField.getText().trim(), 2));
    	cih.setEncoding(StringUtils.parseIntOrDefault(encodingField.getText().trim(), CMQC.MQENC_NATIVE));
    	cih.setCodedCharSetId(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), -2));
    	cih.setFlags(StringUtils.parseIntOrDefault(flagsField.getText().trim(), CMQC.MQCIH_NONE));
    	cih.setReturnCode(StringUtils.parseIntOrDefault(returnCodeField.getText().trim(), CMQC.MQRC_NONE));
    	cih.setCompCode(StringUtils.parseIntOrDefault(compCodeField.getText().trim(), CMQC.MQCC_OK));
    	cih.setReason(StringUtils.parseIntOrDefault(reasonField.getText().trim(), CMQC.MQRC_NONE));
    	cih.setUOWControl(StringUtils.parseIntOrDefault(uowControlField.getText().trim(), CMQC.MQENC_NATIVE));
    	cih.setGetWaitInterval(StringUtils.parseIntOrDefault(getWaitIntervalField.getText().trim(), -2));
    	cih.setLinkType(StringUtils.parseIntOrDefault(linkTypeField.getText().trim(), 1));
    	cih.setOutputDataLength(StringUtils.parseIntOrDefault(outputDataLengthField.getText().trim(), -1));
    	cih.setFacilityKeepTime(StringUtils.parseIntOrDefault(facilityKeepTimeField.getText().trim(), 0));
    	cih.setADSDescriptor(StringUtils.parseIntOrDefault(adsDescriptorField.getText().trim(), 0));
    	cih.setConversationalTask(StringUtils.parseIntOrDefault(conversationalTaskField.getText().trim(), 0));
    	cih.setTaskEndStatus(StringUtils.parseIntOrDefault(taskEndStatusField.getText().trim(), 0));
    	cih.setCursorPosition(StringUtils.parseIntOrDefault(cursorPositionField.getText().trim(), 0));
    	cih.setErrorOffset(StringUtils.parseIntOrDefault(errorOffsetField.getText().trim(), 0));
    	cih.setInputItem(StringUtils.parseIntOrDefault(inputItemField.getText().trim(), 0));
    	
    	// Character fields are passed trimmed, so leading or trailing spaces typed by the user are
    	// dropped.
    	cih.setFormat(formatField.getText().trim());
    	
    	// Facility is 8 bytes: all nulls when empty, otherwise space padded
    	String temp = facilityField.getText().trim();
    	// For example, "AB" is padded to "AB" followed by six spaces, eight characters in all,
    	// while a blank field becomes eight NUL characters.
    	if ("".equals(temp))
    	{
    		temp = "\0\0\0\0\0\0\0\0";
    	}
    	else
    	{
    		temp = StringUtils.padRight(temp, " ", 8);
    	}
    	// getBytes uses the platform default charset; for single-byte characters the eight
    	// characters stay eight bytes.
    	cih.setFacility(temp.getBytes());
    	cih.setFunction(functionField.getText().trim());
    	cih.setAbendCode(abendCodeField.getText().trim());
    	cih.setAuthenticator(authenticatorField.getText().trim());
    	cih.setReplyToFormat(replyToFormatField.getText().trim());
    	cih.setRemoteSysId(remoteSysIdField.getText().trim());
    	cih.setRemoteTransId(remoteTransIdField.getText().trim());
    	cih.setTransactionId(transactionIdField.getText().trim());
    	cih.setFacilityLike(facilityLikeField.getText().trim());
    	cih.setAttentionId(attentionIdField.getText().trim());
    	cih.setStartCode(startCodeField.getText().trim());
    	cih.setCancelCode(cancelCodeField.getText().trim());
    	cih.setNextTransactionId(nextTransactionIdField.getText().trim());

    	return cih;
    }
    
    /**
	 * Action Listener for this class
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Starts from the event's own command and may be replaced just below.
		String actionCmd = null;
		
		Object obj = e.getSource();
		
		actionCmd = e.getActionCommand();
		// A toolbar button carries its command in getActionCommand, which replaces the event's
		// action command.
		if (obj instanceof ToolbarButton) 
		{
			DebugLog.log(panelName, "actionPerformed", ((ToolbarButton)obj).getText() + " - MyCButton!!!");
			ToolbarButton myButton = (ToolbarButton) obj;
			actionCmd = myButton.getActionCommand();
		}

		DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);
		// Both check boxes send "Convert"; the box's selected state picks the rendering.
		if ("Convert".equals(actionCmd)) 
		{	
			// The stored messageBytes are re-rendered, not the current editor text, so any edits
			// made in the editor are replaced.
			if (convertToAsciiBox != null && !ebcdicMode && convertToAsciiBox.isSelected())
			{
				textComponent.getTextArea().setText(new String(ByteConverter.toAscii(messageBytes)));
			}
			else if (convertToEbcdicBox != null && !ebcdicMode && convertToEbcdicBox.isSelected())
			{
				textComponent.getTextArea().setText(new String(ByteConverter.toEbcdic(messageBytes)));
			}
			else
			{
				if (!ebcdicMode) textComponent.getTextArea().setText(new String(messageBytes));
			}
			// Moves the caret back to the top after the text is replaced.
			textComponent.getTextArea().setCaretPosition(0);
		}		
		else
		{
			// Every other command is passed to the text editor unchanged.
			textComponent.actionPerformed(e);
		}
	}
}
