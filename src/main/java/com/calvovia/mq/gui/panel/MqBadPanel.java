/*
 * Edits a message made of a BadMessageHeader, a SapHeader and a text body, shown as one form of
 * header fields above a text editor. setMessage rewinds the message, reads both headers into the
 * fields, fills the editor and only then sets loaded. From that point on, MqBadDocListener turns
 * each edit into a dirty flag and a build call on the host. buildMessage goes the other way: it
 * copies the descriptor, rebuilds both headers from the fields, and writes the headers and then
 * the body in the same order setMessage reads them. ErrorDetailsAction and XmlViewerAction2 use
 * the package-private fields host, detailsArea, the two reason fields and textComponent.
 */
package com.calvovia.mq.gui.panel;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;

import com.calvovia.common.LabelledCode;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.BadMessageHeader;
import com.calvovia.mq.FeedbackCodeTable;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;
import com.calvovia.mq.ReasonCodeTable;
import com.calvovia.mq.SapHeader;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.preferences.UserCommonPreferences;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MqBadPanel extends MsgPanelAbstract implements ActionListener
{
	private final String   panelName = "SMQBADPanel";
	private final  boolean canEdit;
	private Class<?>       contextClass;
	/**
	 * The host dialog receives build calls from MqBadDocListener and parents the editor and the
	 * dialogs. It must also be an ActionListener, because it is handed to the More button as one.
	 */
	BaseDialog             host;
	private JButton        moreButton;
	/**
	 * Holds the long description of the reason code. setMessage fills it and ErrorDetailsAction
	 * shows it; it is never added to this panel's layout.
	 */
	JTextArea              detailsArea;
	/**
	 * Holds the reason code as a number, shown next to its symbolic name in reasonTextField.
	 * ErrorDetailsAction joins the two as the details dialog title, and only the code is read back
	 * by collectHeader.
	 */
	JTextField             reasonCodeField;
	JTextField             reasonTextField;
	private JTextField     errorTypeField;
	private JTextField     encodingField;
	private JTextField     ccsidField;
	private JTextField     formatField;
	/**
	 * Its choices come from MqConstantTables.ACCOUNTING_TYPE_VALUES. setMessage may append an
	 * extra LabelledCode for a value missing from that table, and collectHeader reads the code of
	 * whatever is selected.
	 */
	private JComboBox      putApplTypeCombo;
	private JTextField     putApplNameField;
	private JTextField     putDateField;
	private JTextField     putTimeField;
	private JTextField     headerLengthField;
	private JTextField     hsapEncodingField;
	private JTextField     hsapCcsidField;
	private JTextField     hsapFormatField;
	private JTextField     flagsField;
	private JTextField     clientField;
	private JTextField     languageField;
	private JTextField     userIdField;
	private JTextField     passwordField;
	private JTextField     hostNameField;
	private JTextField     systemNumberField;
	/**
	 * False until setMessage finishes, which keeps MqBadDocListener from reacting to the text
	 * setMessage writes into the fields. resetDefaults does not clear it.
	 */
	boolean                loaded = false;;
	private ResourceBundle bundle;

	public MqBadPanel(boolean canEdit, Class<?> context, BaseDialog host, ResourceBundle rBundle)
    {
        this.canEdit = canEdit;
        this.contextClass = context;
        this.host = host;
        this.bundle = rBundle;
        
        DebugLog.log(panelName, "<init>",  "");
        
        Dimension smallButtonSize = new Dimension();
        smallButtonSize.setSize(70, 25);

    	LC wrap = new LC();
    	wrap.fill();
    	AC column = new AC();
    	AC row = new AC();
        
    	this.setLayout(new MigLayout(wrap, column, row));

    	// The preferences decide only whether the body editor shows a gutter.
    	UserCommonPreferences prefs = new UserCommonPreferences(context);
    	MqBadDocListener docListener = new MqBadDocListener(this);
    	
    	Dimension buttonFieldSize = new Dimension();
    	buttonFieldSize.setSize(160,25);
        // The More button width is the label's measured width plus 55, raised to at least 90. A
        // label measuring 30 gives 85, which becomes 90; a label measuring 60 gives 115.
        int selectWidth = ButtonSizer.getWidth(rBundle.getString("button.more"), new JButton());
        selectWidth += 55;
        
        if (selectWidth < 90)
        	selectWidth = 90;
        
        Dimension sizeMoreButton = new Dimension(selectWidth, 25);
        
    	PanelUtil.setTitle(this, rBundle.getString("pane.smqbad"));
        this.add(new JLabel(rBundle.getString("pane.reasoncode") + ":"));
        reasonCodeField = new JTextField("", 8);
        reasonCodeField.getDocument().addDocumentListener(docListener);
        reasonCodeField.setForeground(Color.blue);
        this.add(reasonCodeField, "wrap");
        this.add(new JLabel(rBundle.getString("pane.reasontext")));
        reasonTextField = new JTextField("", 25);
        // Read-only and without the document listener, because its text is derived from the reason
        // code in setMessage.
        reasonTextField.setEditable(false);
        reasonTextField.setForeground(Color.blue);
        this.add(reasonTextField, "span 3");
        // The host is cast to ActionListener and handed to the button, so a host that is not one
        // fails here with ClassCastException. ErrorDetailsAction is added below as a second
        // listener.
        moreButton = new ImageButton(rBundle.getString("button.more"), (ActionListener) host, "images/16/three-dots.png", sizeMoreButton, true, "More");
        moreButton.setVerticalTextPosition(SwingConstants.CENTER);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
            moreButton.setHorizontalTextPosition(SwingConstants.LEFT);
        else
            moreButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        // detailsArea must exist before setMessage runs, since both lookup branches write to it.
        detailsArea = new JTextArea();
        moreButton.addActionListener(new ErrorDetailsAction(this));
        this.add(moreButton, "span 2, wrap");
        this.add(new JLabel(rBundle.getString("pane.errortype")));
        errorTypeField = new JTextField("", 8);
        errorTypeField.getDocument().addDocumentListener(docListener);
        this.add(errorTypeField);
        this.add(new JLabel(rBundle.getString("pane.format")));
        formatField = new JTextField("", 8);
        formatField.getDocument().addDocumentListener(docListener);
        this.add(formatField);
        this.add(new JLabel(rBundle.getString("pane.encoding")));
        encodingField = new JTextField("", 4);
        encodingField.getDocument().addDocumentListener(docListener);
        this.add(encodingField, "wrap");
        this.add(new JLabel(rBundle.getString("pane.putdate")));
        putDateField = new JTextField("", 8);
        putDateField.getDocument().addDocumentListener(docListener);
        this.add(putDateField);
        this.add(new JLabel(rBundle.getString("pane.puttime")));
        putTimeField = new JTextField("", 8);
        putTimeField.getDocument().addDocumentListener(docListener);
        this.add(putTimeField);
        this.add(new JLabel(rBundle.getString("pane.ccsid")));
        ccsidField = new JTextField("", 4);
        ccsidField.getDocument().addDocumentListener(docListener);
        this.add(ccsidField, "wrap");
        this.add(new JLabel(rBundle.getString("pane.putappltype")));
        putApplTypeCombo = new JComboBox(MqConstantTables.ACCOUNTING_TYPE_VALUES);
        putApplTypeCombo.setPreferredSize(buttonFieldSize);
        this.add(putApplTypeCombo, "span 3, wrap");
        this.add(new JLabel(rBundle.getString("pane.putapplname")));
        putApplNameField = new JTextField("", 25);
        putApplNameField.getDocument().addDocumentListener(docListener);
        // "wrap para" ends the row and adds a paragraph gap before the second titled section,
        // which holds the SapHeader fields.
        this.add(putApplNameField, "span 3, wrap para");
    	PanelUtil.setTitle(this, rBundle.getString("pane.mqhsaptitle"));
        this.add(new JLabel(rBundle.getString("pane.headerlength")));
        headerLengthField = new JTextField("", 8);
        headerLengthField.getDocument().addDocumentListener(docListener);
        // Numeric header fields are right-aligned in left-to-right locales and left-aligned
        // otherwise, so the digits sit at the trailing edge.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
            headerLengthField.setHorizontalAlignment(JTextField.RIGHT);
        else
            headerLengthField.setHorizontalAlignment(JTextField.LEFT);
        this.add(headerLengthField);
        this.add(new JLabel(rBundle.getString("pane.encoding")));
        hsapEncodingField = new JTextField("", 8);
        hsapEncodingField.getDocument().addDocumentListener(docListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	hsapEncodingField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	hsapEncodingField.setHorizontalAlignment(JTextField.LEFT);
        this.add(hsapEncodingField);
        this.add(new JLabel(rBundle.getString("pane.flags")));
        flagsField = new JTextField("", 4);
        flagsField.getDocument().addDocumentListener(docListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	flagsField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	flagsField.setHorizontalAlignment(JTextField.LEFT);
        this.add(flagsField);
        this.add(new JLabel(rBundle.getString("pane.hostname") + ":"));
        hostNameField = new JTextField("", 8);
        hostNameField.getDocument().addDocumentListener(docListener);
        this.add(hostNameField, "wrap");
        this.add(new JLabel(rBundle.getString("pane.format")));
        hsapFormatField = new JTextField("", 8);
        hsapFormatField.getDocument().addDocumentListener(docListener);
        this.add(hsapFormatField);
        this.add(new JLabel(rBundle.getString("pane.ccsid")));
        hsapCcsidField = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	hsapCcsidField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	hsapCcsidField.setHorizontalAlignment(JTextField.LEFT);
        hsapCcsidField.getDocument().addDocumentListener(docListener);
        this.add(hsapCcsidField);
        this.add(new JLabel(rBundle.getString("pane.systemnumber") + ":"));
        systemNumberField = new JTextField("", 4);
        systemNumberField.getDocument().addDocumentListener(docListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	systemNumberField.setHorizontalAlignment(JTextField.RIGHT);
        else
        	systemNumberField.setHorizontalAlignment(JTextField.LEFT);
        this.add(systemNumberField);
        this.add(new JLabel(rBundle.getString("pane.client") + ":"));
        clientField = new JTextField("", 8);
        clientField.getDocument().addDocumentListener(docListener);
        this.add(clientField, "wrap");
        this.add(new JLabel(rBundle.getString("tp.userid")));
        userIdField = new JTextField("", 8);
        userIdField.getDocument().addDocumentListener(docListener);
        this.add(userIdField);
        this.add(new JLabel(rBundle.getString("pane.password") + ":"));
        passwordField = new JTextField("", 8);
        passwordField.getDocument().addDocumentListener(docListener);
        this.add(passwordField);
        this.add(new JLabel(rBundle.getString("pane.language") + ":"));
        languageField = new JTextField("", 4);
        languageField.getDocument().addDocumentListener(docListener);
        this.add(languageField, "wrap");
        
        this.add(new JLabel(rBundle.getString("popup.messagedata") + ":"));
        // XmlViewerAction2 tests for the action command ShowXMLViewer to open the XML dialog on
        // the body text.
        this.add(new ImageRolloverButton("images/16/tree.png",
                rBundle.getString("tp.tabs.xmlviewer"), 
                "ShowXMLViewer", 
                new XmlViewerAction2(this),
                true, 
                new Dimension(28, 28)), "wrap");

        // Body editor. Its document shares the header fields' listener, so body edits also mark
        // the panel dirty once loaded is set.
        textComponent = new TextEditorPanel(canEdit, prefs.isShowGutterInMsgEdit(), true, rBundle, context, host);
        textComponent.getTextArea().getDocument().addDocumentListener(docListener);
        this.add(textComponent, new CC().spanY().growY(100.0F).spanX().growX().pushY().minWidth("500").minHeight("250"));

        // canEdit is the read-only flag, as for the body editor above.
        for (JTextField field : new JTextField[] { reasonCodeField, errorTypeField, formatField, encodingField, putDateField,
                putTimeField, ccsidField, putApplNameField, headerLengthField, hsapEncodingField, flagsField, hostNameField,
                hsapFormatField, hsapCcsidField, systemNumberField, clientField, userIdField, passwordField, languageField })
        {
            // Every listed header field and the combo follow the same flag as the body editor, so
            // true locks all of them together. reasonTextField is left out because it is set
            // read-only above.
            field.setEditable(!canEdit);
        }
        putApplTypeCombo.setEnabled(!canEdit);

        // Applied last so that the orientation reaches every child added above, including the
        // editor.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }

    /* (non-Javadoc)
	 * @see MsgPanelAbstract#setMessage(MQMessage, BaseAttributes)
	 */
    @Override
    public void setMessage(MQMessage msg, BaseAttributes options)
    {
        DebugLog.log(panelName, "setMQMessage",  "");
        
     	this.message = msg;
    	this.options = options;
        
        try
        {
            // Rewinds to the first byte so that the BadMessageHeader is parsed from the start even
            // if the message was read before.
            msg.seek(0);
            
            BadMessageHeader bad = new BadMessageHeader(msg);
			// The header's flags value is treated as the reason code here and is written back
			// through setFlags in collectHeader.
			reasonCodeField.setText(Integer.toString(bad.getFlags()));
            // Codes above 2000 use the reason tables and codes from 1 to 1999 use the feedback
            // table, so 2085 goes to MQConstants.lookup and 900 to FeedbackCodeTable. Exactly
            // 2000, zero or a negative code matches neither branch, and reasonTextField and
            // detailsArea keep whatever they held.
            if (bad.getFlags() > 2000)
            {
     			ReasonCodeTable rct = new ReasonCodeTable();
    			// The symbolic name is looked up among MQ constants whose names match MQRC_.*. A
    			// null or blank result falls back to the ReasonCodeTable symbol.
    			String s = MQConstants.lookup(bad.getFlags(), "MQRC_.*");
                if (s == null || "".equals(s.trim()))
                	s = rct.lookupSymbol(bad.getFlags());
                
    			reasonTextField.setText(s);
    			// The description comes from ReasonCodeTable whichever source supplied the name.
    			detailsArea.setText(rct.lookupDescription(bad.getFlags()));
            }
            else if (bad.getFlags() > 0 && bad.getFlags() < 2000)
            {
    			FeedbackCodeTable rct = new FeedbackCodeTable();
            	reasonTextField.setText(rct.lookupSymbol(bad.getFlags()));
    			detailsArea.setText(rct.lookupDescription(bad.getFlags()));
            }
            errorTypeField.setText(Integer.toString(bad.getEncoding()));
            encodingField.setText(Integer.toString(bad.getCodedCharSetId()));
            ccsidField.setText(Integer.toString(bad.getOffset()));
            formatField.setText(bad.getFormatName());
        	boolean found = false;
           	// A linear search for the entry whose code equals the header's sequence number; the
           	// first match is selected.
           	for (int i = 0; i < MqConstantTables.ACCOUNTING_TYPE_VALUES.length; i++)
        	{
        		if (MqConstantTables.ACCOUNTING_TYPE_VALUES[i].getCode() == bad.getSequenceNumber())
        		{
	        		found = true;
        			putApplTypeCombo.setSelectedIndex(i);
        			break;
        		}
        	}
        	// An unmatched value is appended as a LabelledCode labelled with its decimal text and
        	// then selected, so collectHeader writes the same value back. A later load with
        	// another unmatched value appends another entry.
        	if (!found)
        	{
        		putApplTypeCombo.addItem(new LabelledCode(Integer.toString(bad.getSequenceNumber()), bad.getSequenceNumber()));
        		putApplTypeCombo.setSelectedIndex(putApplTypeCombo.getItemCount() - 1);
        		DebugLog.log(panelName, "setMQMessage", "put appl type not found!!");
        	}
            // The application id text is trimmed before display, while the other string fields are
            // shown exactly as read.
            putApplNameField.setText(bad.getApplicationIdData().trim());
            putDateField.setText(bad.getReplyQueue());
            putTimeField.setText(bad.getQueueManagerName());
            
            // The SapHeader is built from the same message after the BadMessageHeader, the same
            // order in which buildMessage writes them.
            SapHeader hsap = new SapHeader(msg);
            // The header length is displayed only; collectHsapHeader does not read
            // headerLengthField back.
            headerLengthField.setText(Integer.toString(hsap.getLength()));
            hsapEncodingField.setText(Integer.toString(hsap.getCodedCharSetId()));
            hsapCcsidField.setText(Integer.toString(hsap.getFlags()));
            hsapFormatField.setText(hsap.getObjectName());
            flagsField.setText(Integer.toString(hsap.getSequenceNumber()));
            clientField.setText(hsap.getTypeCode());
            languageField.setText(hsap.getStatusCode());
            userIdField.setText(hsap.getAccountName());
            passwordField.setText(hsap.getQueueManagerName());
            hostNameField.setText(hsap.getDescription());
            systemNumberField.setText(hsap.getSuffix());
            
            // The body is decoded by getDataAsStringWithFormat, using the format name from the
            // BadMessageHeader.
            textComponent.getTextArea().setText(getDataAsStringWithFormat(bad.getFormatName()));
            textComponent.getTextArea().setCaretPosition(0);
        }
        catch (IOException ioe)
        {
            // An IOException stops the filling at the failing step. Fields set before it keep
            // their new values, the rest keep their old ones, and loaded is still set below.
            DebugLog.log(panelName, "setMQMessage", "Error: " + ioe.getMessage());
        }
        
        // Set only after all the setText calls above, so the first load neither marks the panel
        // dirty nor triggers a build.
        this.loaded = true;
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    
    /* (non-Javadoc)
	 * @see MsgPanelAbstract#resetDefaults()
	 */
    @Override
    public void resetDefaults()
    {
        DebugLog.log(panelName, "setDefaultValues",  "");
    	
        // Replaces the message and clears the body text only; header fields, the combo and loaded
        // are left as they are. With loaded true, the clear marks the panel dirty and calls build.
        message = new MQMessage();
        textComponent.getTextArea().setText("");
        textComponent.getTextArea().setCaretPosition(0);
    }
    
    /* (non-Javadoc)
	 * @see MsgPanelAbstract#buildMessage(MessageDescriptorOnly, java.util.ArrayList)
	 */
    @Override
    public MQMessage buildMessage(MessageDescriptorOnly msgDescriptor, ArrayList namedProperties)
    {
        DebugLog.log(panelName, "getMQMessage",  "");
        
        // Each call starts from a new message, and the descriptor is copied into it before any
        // data is written.
        message = new MQMessage();
        
        msgDescriptor.copyTo(message);
        
        // Both headers are collected from the fields before writing. If either write fails, the
        // error is logged and the body is still written after whatever got written.
        BadMessageHeader bad = collectHeader();
        SapHeader sap = collectHsapHeader();
        try
        {
            // Written in the order setMessage reads them: BadMessageHeader, SapHeader, then the
            // body text.
            bad.writeTo(message);
            sap.writeToMessage(message);
        }
        catch(IOException ioe)
        {
            DebugLog.log(panelName, "getMQMessage", "(2): " + ioe.getMessage());
        }
        
        try
		{
        	// writeString encodes the text in the message's characterSet.
        	message.writeString(textComponent.getTextArea().getText());
		} 
        catch (IOException ioe)
		{
            DebugLog.log(panelName, "getMQMessage", "(3): " + ioe.getMessage());
		}
        
        // Named properties are added only when a list is given; null skips them.
        if (namedProperties != null)
			addNamedProperties(namedProperties);
        
        return message;
    }

    /* (non-Javadoc)
	 * @see MsgPanelAbstract#getText2()
	 */
    @Override
    public String getText2()
    {
        DebugLog.log(panelName, "getStringData",  "");
        
        // Returns the body text only, without any header field values.
        return textComponent.getTextArea().getText();
    }

    /* (non-Javadoc)
	 * @see MsgPanelAbstract#getBytes2()
	 */
    @Override
    public byte[] getBytes2()
    {
        DebugLog.log(panelName, "getByteArrayData",  "");
        
        // String.getBytes() uses the platform default charset, so non-ASCII text can give
        // different bytes on different machines.
        return textComponent.getTextArea().getText().getBytes();
    }
    
    /**
     * Builds a BadMessageHeader from the fields. Each field maps to the same property that
     * setMessage filled it from, so a load followed by a build gives back the parsed values.
     */
    private BadMessageHeader collectHeader()
    {
        DebugLog.log(panelName, "getSMQBAD",  "");

        BadMessageHeader bad = new BadMessageHeader();

        // Blank or unparsable numbers fall back to the second argument: 0 for encoding and flags,
        // 273 for codedCharSetId and -2 for offset. An empty ccsidField therefore writes an offset
        // of -2.
        bad.setEncoding(StringUtils.parseIntOrDefault(errorTypeField.getText().trim(), 0));
        bad.setFlags(StringUtils.parseIntOrDefault(reasonCodeField.getText().trim(), 0));
        bad.setCodedCharSetId(StringUtils.parseIntOrDefault(encodingField.getText().trim(), 273));
        bad.setOffset(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), -2));
        bad.setFormatName(formatField.getText().trim());
        // Throws ClassCastException if the selection is not a LabelledCode, and
        // NullPointerException if nothing is selected.
        LabelledCode selectedItem = (LabelledCode)putApplTypeCombo.getSelectedItem();
        bad.setSequenceNumber(selectedItem.getCode());
        bad.setApplicationIdData(putApplNameField.getText().trim());
        bad.setReplyQueue(putDateField.getText().trim());
        bad.setQueueManagerName(putTimeField.getText().trim());

        return bad;
    }
 
    /**
     * Mirrors collectHeader for the SapHeader. The length is not set from headerLengthField, and
     * the numeric defaults are 273 for codedCharSetId, -2 for flags and 0 for sequenceNumber.
     */
    private SapHeader collectHsapHeader()
    {
        DebugLog.log(panelName, "getMQHSAP",  "");

        SapHeader sap = new SapHeader();

        sap.setCodedCharSetId(StringUtils.parseIntOrDefault(hsapEncodingField.getText().trim(), 273));
        sap.setFlags(StringUtils.parseIntOrDefault(hsapCcsidField.getText().trim(), -2));
        sap.setSequenceNumber(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
        sap.setObjectName(hsapFormatField.getText().trim());
        sap.setTypeCode(clientField.getText().trim());
        sap.setStatusCode(languageField.getText().trim());
        sap.setAccountName(userIdField.getText().trim());
        sap.setQueueManagerName(passwordField.getText().trim());
        sap.setDescription(hostNameField.getText().trim());
        sap.setSuffix(systemNumberField.getText().trim());

        return sap;
    }

    @Override
    public void setWrapText(boolean doWrap)
    {
        DebugLog.log(panelName, "setWrapText",  "");
        
        textComponent.getTextArea().setLineWrap(doWrap);
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
	{
	    Object obj       = e.getSource();
	    String actionCmd = e.getActionCommand();

	    if (obj instanceof ToolbarButton)
	    {
	        DebugLog.log(panelName, "actionPerformed", ((ToolbarButton)obj).getText() + " - MyCButton!!!");
	        actionCmd = ((ToolbarButton)obj).getActionCommand();
	    }
	    
		DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);
		
		// actionCmd is worked out only for the log; the original event is passed unchanged to the
		// body editor.
		textComponent.actionPerformed(e);
	}
}
