/*
 * Shows and edits an IMS information header (MQIIH) together with the IMS LL/ZZ prefix,
 * transaction code and body that follow it in a message. The constructor lays out one text field
 * per header field, an IMS group with LL, ZZ, transaction code and a conversion checkbox, then a
 * text editor for the body, with one DocumentChangeListener shared by the editable parts.
 * setMessage parses an incoming message into these widgets and keeps raw byte copies of the
 * instance id, transaction code and body, which actionPerformed reuses to show ASCII or EBCDIC
 * conversions. buildMessage runs the other way: it turns the widget text into a new message
 * through getMQIIH and then writes the prefix and body. The package-visible loaded and editor
 * fields are read by the listener and by the XML button action.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.diff.ByteConverter;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.attributes.BaseAttributes;
import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.CMQC;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQIIH;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/** The MQIIHPanel is the display/edit frame to edit a WebSphere(R) MQ IMS Information Header (MQIIH).
 *  <br>
 *  This is a part of the fully integrated GUI to allow editing message data.
 **/

public class MQIIHPanel extends MsgPanelAbstract implements ActionListener {
	private final String panelName = "MQIIHPanel";

	/**
	 * Passed unchanged to the TextEditorPanel built in the constructor; nothing else here reads
	 * it.
	 */
	private final boolean encodeFlag;

	private Class   ownerClass;

    /**
     * Package-visible so DocumentChangeListener can call build() on it and XmlButtonAction can
     * parent its dialog on it.
     */
    BaseDialog editor = null;

	private JTextField headerLength   = null;
	private JTextField encoding       = null;
	private JTextField codedCharSetId = null;
	private JTextField format       = null;
	private JTextField flags        = null;
	private JTextField lTermOverride= null;
	private JTextField mfsMapName   = null;
	private JTextField replyToFormat= null;
	private JTextField authenticator= null;
	private JTextField tranInstanceId= null;
	private JTextField tranState    = null;
	private JTextField commitMode   = null;
	private JTextField securityScope= null;
	private JTextField llValue      = null;
	private JTextField zzValue      = null;
	private JTextField imsTranCode  = null;


    /**
     * Only one of the two boxes is created, chosen by ebcdicMode in the constructor, and the other
     * stays null, so each use below checks for null first.
     */
    private JCheckBox convertToAsciiBox   = null;
    private JCheckBox convertToEbcdicBox = null;
    private boolean ebcdicMode = true;

	/**
	 * Set true at the end of setMessage and never reset here; until then DocumentChangeListener
	 * ignores document events.
	 */
	boolean loaded = false;

    /**
     * Raw bytes kept by setMessage so actionPerformed can show them again with or without
     * character conversion.
     */
    private byte   tranInstanceIdBytes[]  = new byte[0];
    /**
     * Nine bytes long: setMessage fills the whole array with readFully, so exactly nine bytes of
     * transaction code are read.
     */
    private byte   imsTranCodeBytes[]     = new byte[9];
    private byte   messageDataBytes[]     = new byte[0];

	private ResourceBundle messages = null;

    public MQIIHPanel(final boolean encodeFlag, final Class owner, final BaseDialog editor, final ResourceBundle messages, final boolean ebcdicMode) {
        super();
        this.encodeFlag = encodeFlag;
        this.ownerClass = owner;
        this.editor = editor;
        this.messages = messages;
        this.ebcdicMode = ebcdicMode;

        DebugLog.log(panelName, "<init>", "");

        // The same LC and AC objects are reused below for the IMS sub-panel's layout.
        LC panelConstraints = new LC().fill();
		AC columnConstraints = new AC();
		AC rowConstraints = new AC();

		this.setLayout(new MigLayout(panelConstraints, columnConstraints, rowConstraints));

		UserCommonPreferences ucp = new UserCommonPreferences(owner);

        // One listener instance serves every editable field and the text area.
        DocumentChangeListener myDocListener = new DocumentChangeListener(this);

        PanelUtil.setPanelTitle(this, messages.getString("pane.mqiihtitle"));

        add( new JLabel(messages.getString("pane.headerlength")) );
        // Display only: it is not editable, has no listener, and buildMessage never reads it, so
        // the written header length comes from the MQIIH object.
        headerLength = new JTextField("", 8);
        headerLength.setEditable(false);
	    // Numeric fields are aligned to the trailing edge of the default locale's reading
	    // direction.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	headerLength.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	headerLength.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( headerLength );

        add( new JLabel(messages.getString("pane.encoding")) );
        encoding = new JTextField("", 8);
        encoding.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	encoding.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	encoding.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( encoding );

        add( new JLabel(messages.getString("pane.flags")) );
        flags = new JTextField("", 8);
        flags.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	flags.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	flags.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( flags );

        add( new JLabel(messages.getString("pane.transtate")) );
        tranState = new JTextField("", 4);
        tranState.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	tranState.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	tranState.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        // The wrap after four label/field pairs gives an eight-column grid, which the IMS panel's
        // span 8 below matches.
        add( tranState, "wrap" );

        add( new JLabel(messages.getString("pane.format")) );
        format = new JTextField("", 8);
        format.getDocument().addDocumentListener(myDocListener);
        add( format );

        add( new JLabel(messages.getString("pane.ccsid")) );
        codedCharSetId = new JTextField("", 8);
        codedCharSetId.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	codedCharSetId.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	codedCharSetId.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( codedCharSetId );

        add( new JLabel(messages.getString("pane.ltermoverride")) );
        lTermOverride = new JTextField("", 8);
        lTermOverride.getDocument().addDocumentListener(myDocListener);
        add( lTermOverride );

        add( new JLabel(messages.getString("pane.commitmode")) );
        commitMode = new JTextField("", 4);
        commitMode.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	commitMode.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	commitMode.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( commitMode, "wrap" );

        add( new JLabel(messages.getString("pane.mfsmapname")) );
        mfsMapName = new JTextField("", 8);
        mfsMapName.getDocument().addDocumentListener(myDocListener);
        add( mfsMapName );

        add( new JLabel(messages.getString("pane.replytoformat")) );
        replyToFormat = new JTextField("", 8);
        replyToFormat.getDocument().addDocumentListener(myDocListener);
        add( replyToFormat );

        add( new JLabel(messages.getString("pane.authenticator")) );
        authenticator = new JTextField("", 8);
        authenticator.getDocument().addDocumentListener(myDocListener);
        add( authenticator );

        add( new JLabel(messages.getString("pane.securityscope")) );
        securityScope = new JTextField("", 4);
        securityScope.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	securityScope.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	securityScope.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        add( securityScope, "wrap" );

        add( new JLabel(messages.getString("pane.traninstanceid")) );
        tranInstanceId = new JTextField("", 16);
        tranInstanceId.getDocument().addDocumentListener(myDocListener);
        add( tranInstanceId,"span 2, wrap para");

        JPanel imsPanel = new JPanel();
		imsPanel.setLayout(new MigLayout(panelConstraints, columnConstraints, rowConstraints));
		imsPanel.setBorder(BorderFactory.createTitledBorder(" " + messages.getString("pane.imstranstitle") + " "));
        imsPanel.add( new JLabel("LL:") );
        // LL is shown read-only; buildMessage recomputes and back-patches LL, so this text never
        // feeds the built message.
        llValue = new JTextField("",5);
        llValue.setEditable(false);
        llValue.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	llValue.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	llValue.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        imsPanel.add( llValue );

        imsPanel.add( new JLabel("ZZ:") );
        zzValue = new JTextField("",5);
        zzValue.getDocument().addDocumentListener(myDocListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	zzValue.setHorizontalAlignment(SwingConstants.RIGHT);
	    } else {
	    	zzValue.setHorizontalAlignment(SwingConstants.LEFT);
	    }
        imsPanel.add( zzValue );

        imsPanel.add( new JLabel(messages.getString("pane.imstrancode") + ":"));
        imsTranCode = new JTextField("",12);
        imsTranCode.getDocument().addDocumentListener(myDocListener);
        imsPanel.add( imsTranCode, "wrap" );

        // ebcdicMode decides which conversion is offered; either box sends the same Convert
        // command to actionPerformed.
        if (ebcdicMode) {
            convertToEbcdicBox = new JCheckBox(messages.getString("cb.converttoebcdic"));
            convertToEbcdicBox.addActionListener(this);
            convertToEbcdicBox.setActionCommand("Convert");
            imsPanel.add(convertToEbcdicBox,"span 6");
        } else {
            convertToAsciiBox = new JCheckBox(messages.getString("cb.converttoascii"));
            convertToAsciiBox.addActionListener(this);
            convertToAsciiBox.setActionCommand("Convert");
            imsPanel.add(convertToAsciiBox,"span 6");
        }

        add( imsPanel, "span 8, wrap");

        add( new JLabel(messages.getString("popup.messagedata") + ":"));

	    // XmlButtonAction gets this panel so it can read and replace the text area content.
	    ImageRolloverButton xmlButton = new ImageRolloverButton(
		"images/16/tree.png",
		messages.getString("tp.tabs.xmlviewer"),
		"ShowXMLViewer",
		new XmlButtonAction(this),
		true,
		new Dimension(28,28)
		);
        add(xmlButton, "wrap");

	    // Allocate the data text area
    	textComponent = new TextEditorPanel (encodeFlag, ucp.isShowGutterInMsgEdit(), true, messages, ownerClass, editor);
    	// Body edits go through the same listener, so typing data also marks the panel dirty.
    	textComponent.getTextArea().getDocument().addDocumentListener(myDocListener);

	    add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250") );

	    // Applied last because applyComponentOrientation walks the child tree, so every component
	    // added above, the IMS panel included, takes the locale's orientation.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
	    } else {
	    	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    }
    }  // end constructor

	/**
     * setMQMessage: Prepare the panel to display the message information.
     * @param incomingMessage the message holding the MQIIH and its data
     * @param incomingOptions the options kept with the message
     */
	@Override
	public void setMessage(final MQMessage incomingMessage, final BaseAttributes incomingOptions) {
	    DebugLog.log(panelName, "setMQMessage", "");
	    message = incomingMessage;
	    options = incomingOptions;
	    short sVal1,sVal2;

	    try {
	    	message.seek(0);
	    	message.seek(0);
	    	// Constructing MQIIH from the message reads the header at the current position, so the
	    	// reads below continue right after it.
	    	MQIIH mqiih = new MQIIH(message);

	    	headerLength.setText(Integer.toString(mqiih.getStrucLength()));
	    	encoding.setText(Integer.toString(mqiih.getEncoding()));
	    	codedCharSetId.setText(Integer.toString(mqiih.getCodedCharSetId()));
	    	format.setText(mqiih.getFormat());
	    	flags.setText(Integer.toString(mqiih.getFlags()));
	    	lTermOverride.setText(mqiih.getLTermOverride());
	    	mfsMapName.setText(mqiih.getMFSMapName());
	    	replyToFormat.setText(mqiih.getReplyToFormat());
	    	authenticator.setText(mqiih.getAuthenticator());
	    	// Kept as bytes as well as shown as text decoded with the platform default charset,
	    	// because actionPerformed converts from these bytes.
	    	tranInstanceIdBytes = mqiih.getTranInstanceId();
	    	tranInstanceId.setText(new String(tranInstanceIdBytes));
	    	tranState.setText(String.valueOf(mqiih.getTranState()));
	    	commitMode.setText(String.valueOf(mqiih.getCommitMode()));
	    	securityScope.setText(String.valueOf(mqiih.getSecurityScope()));

	    	// The two shorts directly after the header are shown as LL and ZZ.
	    	sVal1 = message.readShort();
	    	sVal2 = message.readShort();

	    	message.readFully(imsTranCodeBytes);

	    	llValue.setText(String.valueOf(sVal1));
	    	zzValue.setText(String.valueOf(sVal2));

	    	imsTranCode.setText(new String(imsTranCodeBytes));

	    	// The remaining message data
	    	messageDataBytes = new byte[message.getDataLength()];
	    	// getDataLength gives the bytes still unread, so this captures everything after
	    	// header, LL, ZZ and the nine-byte code; e.g. a 120-byte message with an 84-byte
	    	// header leaves 120 - 84 - 13 = 23 body bytes.
	    	message.readFully(messageDataBytes);

	    	// Show the byte data in the text area
	    	textComponent.getTextArea().setText(new String(messageDataBytes));
	    	// Caret to the start so the view opens at the beginning of the data.
	    	textComponent.getTextArea().setCaretPosition(0);

	    }
	    catch (MQDataException mqde) {
	        // Read failures are only logged: fields set before the failure keep their new text and
	        // the rest keep their old text.
	        DebugLog.log(panelName, "setMQMessage", "CC=" + mqde.completionCode + " : RC=" + mqde.reasonCode + " : "+ mqde.getMessage());
	    }
	    catch(IOException ioe) {
	        DebugLog.log(panelName, "setMQMessage", "Error: " + ioe.getMessage());
	    }
	    // Runs even after a failure, so from here on every edit counts as a change.
	    loaded = true;
	}

    /**
     * setDefaultValues:  Reset the fields to their default values.
     *
     */
    @Override
    public void resetDefaults() {
        // loaded is left as it is, so once a message has been loaded each setText below marks the
        // panel dirty and rebuilds the editor.
        DebugLog.log(panelName, "setDefaultValues", "");
		// Defaults come from a new MQIIH and a new MessageDescriptorOnly rather than from any
		// loaded message.
		message = new MQMessage();

	    MQIIH mqiih = new MQIIH();
	    MessageDescriptorOnly mqmdo = new MessageDescriptorOnly();

    	headerLength.setText(Integer.toString(mqiih.getStrucLength()));
    	encoding.setText(mqmdo.getEncoding()+"");
    	codedCharSetId.setText(mqmdo.getCharacterSet()+"");
    	// lTermOverride, mfsMapName, authenticator, tranInstanceId, tranState, LL, ZZ and the
    	// transaction code are not touched here and keep their current text.
    	format.setText("MQIMSVS ");
    	flags.setText("0");
    	replyToFormat.setText( "MQIMSVS " );
    	commitMode.setText("0");
    	securityScope.setText("C");

	    // Clear the Text Area
	    textComponent.getTextArea().setText("");
	    textComponent.getTextArea().setCaretPosition(0);
    }

    /**
     * getMQMessage: create an MQMessage with the data from the panel.
     * @param incomingMessageDescriptor - MQMD values copied into the new message
     * @param incomingList - optional list of message properties
     * @return MQMessage result
     */
    @Override
    public MQMessage buildMessage(final MessageDescriptorOnly incomingMessageDescriptor, @SuppressWarnings("rawtypes") final ArrayList incomingList) {
        DebugLog.log(panelName, "getMQMessage", "");

        // Always starts from a new message, so only the copied MQMD and the current widget text
        // reach the result.
        message = new MQMessage();

		((MessageDescriptorOnly) incomingMessageDescriptor).copyTo(message);

        // A header write failure is logged and the method still writes the prefix and body and
        // returns the message.
        MQIIH mqiih = getMQIIH();
        try {
            mqiih.write(message);
        }
        catch (IOException e) {
            DebugLog.log(panelName, "getMQMessage", "(2): " + e.getMessage());
        }

		/*
		 * Write the message data
		 */
        try {

        	// LL counts itself (2 bytes), ZZ (2) and the transaction code (9), which makes 13,
        	// plus the byte length of the data written. For example, text "ABC" gives 16.
        	short dataLength = (short)(13 + textComponent.getTextArea().getText().length());
            // Remembers where LL sits so it can be overwritten once the real byte count is known.
            int llOffset = message.getDataOffset();
            message.writeShort(dataLength);

            // ZZ is parsed from the field with 0 as the default.
            message.writeShort( StringUtils.parseIntOrDefault(zzValue.getText().trim(), 0));

    		// The trimmed code is right-padded with spaces to nine characters and encoded with the
    		// platform default charset, e.g. TRAN1 becomes TRAN1 followed by four spaces.
    		byte paddedTranCode[] = StringUtils.padRight(imsTranCode.getText().trim()," ",9).getBytes();
    	    // The ticked box's conversion is applied to both code and body bytes; with no box
    	    // ticked the code is written as is and the body goes through writeString, which
    	    // encodes with the message's character set.
    	    if (convertToAsciiBox != null && convertToAsciiBox.isSelected()) {
    	    	byte convertedTranCode[] = ByteConverter.toAscii(paddedTranCode);
    	    	message.write(convertedTranCode);

    	    	byte convertedData[] = ByteConverter.toAscii(textComponent.getTextArea().getText().getBytes());
    	    	message.write(convertedData);
    	    } else if (convertToEbcdicBox != null && convertToEbcdicBox.isSelected()) {
    	    	byte convertedTranCode[] = ByteConverter.toEbcdic(paddedTranCode);
    	    	message.write(convertedTranCode);

    	    	byte convertedData[] = ByteConverter.toEbcdic(textComponent.getTextArea().getText().getBytes());
    	    	message.write(convertedData);
    	    } else {
				message.write(paddedTranCode);

				message.writeString(textComponent.getTextArea().getText());
    	    }
    	    // The real LL is the distance from the LL position to the end, so it counts LL, ZZ,
    	    // code and body in their final bytes; e.g. body ABC in single-byte output gives 2 + 2
    	    // + 9 + 3 = 16, matching the estimate, while a multi-byte body gives more; above 32767
    	    // the short cast wraps.
    	    int endOffset = message.getDataOffset();
    	    message.seek(llOffset);
    	    message.writeShort((short)(endOffset - llOffset));
    	    // Seeking back to the end leaves the cursor after the data, so later writes append
    	    // instead of overwriting the body.
    	    message.seek(endOffset);

        }
        catch (IOException e) {
            DebugLog.log(panelName, "getMQMessage", "(3): " + e.getMessage());
        }

        // Add all the message properties for the message
		if (incomingList != null) {
			// Properties are added only when a list is given; null means none.
			addNamedProperties((ArrayList<?>) incomingList);
		}

        return message;
    }

    /**
     * Get the panel data as a String.
     */
	@Override
	public String getText2() {
		// Returns only the body text; header fields, LL, ZZ and the code are not included.
		DebugLog.log(panelName, "getStringData", "");
	    return textComponent.getTextArea().getText();
	}

    /**
     * Get the panel data as a byte array.
     */
	@Override
	public byte[] getBytes2() {
		DebugLog.log(panelName, "getByteArrayData", "");
	    // Bytes come from the platform default charset, with no ASCII or EBCDIC conversion even
	    // when a box is ticked.
	    return textComponent.getTextArea().getText().getBytes();
	}

    /**
     * Create an MQIIH object with the data from the panel.
     * @return MQIIH
     */
    private MQIIH getMQIIH() {
        DebugLog.log(panelName, "getMQIIH", "");

        // Starts from MQIIH defaults and overwrites each field from trimmed text; encoding, CCSID
        // and flags are parsed with defaults of native encoding, -2 and 0.
        MQIIH mqiih = new MQIIH();
        mqiih.setEncoding( StringUtils.parseIntOrDefault(encoding.getText().trim(), CMQC.MQENC_NATIVE));
        mqiih.setCodedCharSetId( StringUtils.parseIntOrDefault(codedCharSetId.getText().trim(), -2) );
        mqiih.setFlags( StringUtils.parseIntOrDefault(flags.getText().trim(), 0) );
        mqiih.setFormat( format.getText().trim() );
        mqiih.setLTermOverride( lTermOverride.getText().trim() );
        mqiih.setMFSMapName( mfsMapName.getText().trim() );
        mqiih.setReplyToFormat( replyToFormat.getText().trim() );
        mqiih.setAuthenticator( authenticator.getText().trim() );
        // The instance id comes from the trimmed field text in the default charset, not from
        // tranInstanceIdBytes.
        mqiih.setTranInstanceId(tranInstanceId.getText().trim().getBytes());

        // Only the first character of tranState, commitMode and securityScope is used, e.g. "CX"
        // gives 'C'; an empty field leaves the MQIIH default.
        String ts = tranState.getText().trim();
        if (ts.length() >= 1) {
        	mqiih.setTranState(ts.charAt(0));
        }
        String cm = commitMode.getText().trim();
        if (cm.length() >= 1) {
        	mqiih.setCommitMode(cm.charAt(0));
        }
        String ss = securityScope.getText().trim();
        if (ss.length() >= 1) {
        	mqiih.setSecurityScope(ss.charAt(0));
        }

        return mqiih;
    }// end getMQIIH()

    /**
     * Wrap the lines of the data.
     */
	@Override
	public void setWrapText(final boolean wrapFlag) {
		DebugLog.log(panelName, "setWrapText", "");
		textComponent.getTextArea().setLineWrap(wrapFlag);
	}

	 /**
     * actionPerformed - These are the action functions for the text panel.
    */
    @Override
    public void actionPerformed (final ActionEvent event){
    	Object ownerObject = event.getSource();
        String ownerAction = event.getActionCommand();

        // A ToolbarButton's own action command replaces the event's command.
        if (ownerObject instanceof ToolbarButton) {
        	String buttonText = ((ToolbarButton)ownerObject).getText();
        	DebugLog.log(panelName, "actionPerformed", buttonText + " - MyCButton!!!");
        	ownerAction = ((ToolbarButton)ownerObject).getActionCommand();
        }

        // Convert rewrites the instance id, code and body fields from the bytes kept by
        // setMessage, so text typed into them since then is replaced, and each setText marks the
        // panel dirty through the shared listener.
        if ("Convert".equals(ownerAction)) {
            // With ebcdicMode off only the ASCII box exists: ticked shows the toAscii conversion,
            // unticked brings back the raw bytes in the else branch.
            if ((convertToAsciiBox != null) && (!ebcdicMode) && (convertToAsciiBox.isSelected()) ) {
            	byte convertedId[] = ByteConverter.toAscii( tranInstanceIdBytes );
            	String convertedIdString = new String( ByteConverter.toAscii( tranInstanceIdBytes ) );
					tranInstanceId.setText(new String(ByteConverter.toAscii( tranInstanceIdBytes )));

            	ByteConverter.toAscii( imsTranCodeBytes );
					imsTranCode.setText(new String(ByteConverter.toAscii( imsTranCodeBytes )));

            	String messageDataString = new String( ByteConverter.toAscii( messageDataBytes ) );
					textComponent.getTextArea().setText(new String(ByteConverter.toAscii( messageDataBytes )));
            } else if ((convertToEbcdicBox != null) && (!ebcdicMode) && (convertToEbcdicBox.isSelected()) ) {
				tranInstanceId.setText(new String(ByteConverter.toEbcdic( tranInstanceIdBytes )));

				imsTranCode.setText(new String(ByteConverter.toEbcdic( imsTranCodeBytes )));

				textComponent.getTextArea().setText(new String(ByteConverter.toEbcdic( messageDataBytes )));
            } else {
            	if (!ebcdicMode) {
					tranInstanceId.setText(new String(tranInstanceIdBytes));
					imsTranCode.setText(new String(imsTranCodeBytes));
					textComponent.getTextArea().setText(new String(messageDataBytes));
            	}
            }
            textComponent.getTextArea().setCaretPosition(0);
    	} else {
    		// Any other command is passed on to the text editor panel.
    		textComponent.actionPerformed(event);
    	}
    }
}
