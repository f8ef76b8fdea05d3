/*
 * Shows the SAP header fields and body text of an MQ message as Swing fields, and turns those
 * fields back into a new message. setMessage parses a SapHeader from the start of a message into
 * the fields; buildMessage writes the descriptor, a SapHeader built from the fields and the body
 * text, in that order, into a fresh MQMessage. An HsapDocListener on every editable document marks
 * the panel dirty and calls host.build() once setMessage has set textChanged. An XmlViewerAction6
 * behind a rollover button shows the body in an XML tree dialog.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.SapHeader;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.attributes.BaseAttributes;
import com.ibm.mq.MQMessage;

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
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class HsapPanel extends MsgPanelAbstract implements ActionListener
{
    private final String logName = "MQHSAPPanel";
    /**
     * Fixed at construction; when true every text field is non-editable, and header length is
     * non-editable regardless.
     */
    private final boolean     readOnly;
    private       Class       headerClass;
    BaseDialog                host;
    // Set once a message has been loaded; edits only mark the panel dirty after that
    boolean                   textChanged = false;

    private       JTextField  headerLengthField;
    private       JTextField  encodingField;
    private       JTextField  flagsField;
    private       JTextField  hostnameField;
    private       JTextField  formatField;
    private       JTextField  ccsidField;
    private       JTextField  systemNumberField;
    private       JTextField  clientField;
    private       JTextField  userIdField;
    private       JTextField  passwordField;
    private       JTextField  languageField;
    /**
     * Shown in ccsidField by resetDefaults; buildHsapMessage passes the same -2 as the default
     * when it parses that field.
     */
    private       int         ccsid       = -2;
    private       ResourceBundle bundle;


    /**
     * Builds a MigLayout grid where each label and field take one cell and "wrap" ends a row:
     * header length, encoding, flags and host name on the first row, then format, CCSID, system
     * number and client, then user ID, password and language, then the message data label and XML
     * button, with the editor below spanning every column and taking spare height.
     */
    public HsapPanel(boolean readOnly, Class headerClass, BaseDialog host, ResourceBundle bundle)
    {
        this.readOnly    = readOnly;
        this.headerClass = headerClass;
        this.host        = host;
        this.bundle      = bundle;
        
        DebugLog.log(logName, "<init>", "");
        LC lc = new LC().fill();
        AC ac = new AC();
        AC ac1 = new AC();
        setLayout(new MigLayout(lc, ac, ac1));
        // Preferences keyed by headerClass decide whether the editor shows a gutter.
        UserCommonPreferences userCommonPreferences = new UserCommonPreferences(headerClass);
        HsapDocListener myDocListener = new HsapDocListener(this);

        JLabel label;

        PanelUtil.setTitledBorder(this, bundle.getString("pane.mqhsaptitle"));

        label = new JLabel(bundle.getString("pane.headerlength"));
        add(label);
        headerLengthField = new JTextField("", 8);
        headerLengthField.setEditable(false);
        // Numeric fields are right-aligned in left-to-right locales and left-aligned otherwise, so
        // digits sit at the trailing edge in both; the same test repeats for each numeric field
        // below.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
        	headerLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
        	headerLengthField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(headerLengthField);

        label = new JLabel(bundle.getString("pane.encoding"));
        add(label);
        encodingField = new JTextField("", 8);
        encodingField.getDocument().addDocumentListener(myDocListener);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
        	encodingField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
        	encodingField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(encodingField);

        label = new JLabel(bundle.getString("pane.flags"));
        add(label);
        flagsField = new JTextField("", 4);
        flagsField.getDocument().addDocumentListener(myDocListener);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
            flagsField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            flagsField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(flagsField);

        label = new JLabel(bundle.getString("pane.hostname") + ":");
        add(label);
        hostnameField = new JTextField("", 8);
        hostnameField.getDocument().addDocumentListener(myDocListener);
        add(hostnameField, "wrap");

        label = new JLabel(bundle.getString("pane.format"));
        add(label);
        formatField = new JTextField("", 8);
        formatField.getDocument().addDocumentListener(myDocListener);
        add(formatField);

        label = new JLabel(bundle.getString("pane.ccsid"));
        add(label);
        ccsidField = new JTextField("", 8);
        ccsidField.getDocument().addDocumentListener(myDocListener);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
        	ccsidField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
        	ccsidField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(ccsidField);

        label = new JLabel(bundle.getString("pane.systemnumber") + ":");
        add(label);
        systemNumberField = new JTextField("", 4);
        systemNumberField.getDocument().addDocumentListener(myDocListener);
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
        	systemNumberField.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
        	systemNumberField.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(systemNumberField);

        label = new JLabel(bundle.getString("pane.client") + ":");
        add(label);
        clientField = new JTextField("", 8);
        clientField.getDocument().addDocumentListener(myDocListener);
        add(clientField, "wrap");

        label = new JLabel(bundle.getString("tp.userid"));
        add(label);
        userIdField = new JTextField("", 8);
        userIdField.getDocument().addDocumentListener(myDocListener);
        add(userIdField);

        label = new JLabel(bundle.getString("pane.password") + ":");
        add(label);
        passwordField = new JTextField("", 8);
        passwordField.getDocument().addDocumentListener(myDocListener);
        add(passwordField);

        label = new JLabel(bundle.getString("pane.language") + ":");
        add(label);
        languageField = new JTextField("", 4);
        languageField.getDocument().addDocumentListener(myDocListener);
        add(languageField, "wrap");

        label = new JLabel(bundle.getString("popup.messagedata") + ":");
        add(label);

        ImageRolloverButton irb = new ImageRolloverButton("images/16/tree.png", bundle.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new XmlViewerAction6(this), true, new Dimension(28, 28));
        add(irb, "wrap");

        textComponent = new TextEditorPanel(readOnly, userCommonPreferences.isShowGutterInMsgEdit(), true, bundle, headerClass, host);
        // The body editor shares the listener, so text edits also mark the panel dirty.
        textComponent.getTextArea().getDocument().addDocumentListener(myDocListener);
        add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250"));

        // Header length is left out and stays non-editable; the rest follow readOnly.
        for (JTextField field : new JTextField[] {encodingField, flagsField, hostnameField, formatField, ccsidField,
                systemNumberField, clientField, userIdField, passwordField, languageField})
        {
            field.setEditable(!readOnly);
        }

        // Runs after all children are added so the locale's orientation reaches every component,
        // including the editor.
        if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /**
     * Each field is filled from the SapHeader getter called here, and buildHsapMessage sets the
     * same header property from the same field, so a change to one mapping needs the matching
     * change in the other.
     */
    @Override
    public void setMessage(MQMessage mqmessage, BaseAttributes baseattributes)
    {
    	String offsetStr;
    	
        DebugLog.log(logName, "setMQMessage", "");
        message   = mqmessage;
        options   = baseattributes;
        
        try
        {
            // Rewinds the cursor so the header is read from byte 0 whatever an earlier read left
            // behind.
            message.seek(0);
            SapHeader sapHeader = new SapHeader(message);
            headerLengthField.setText(Integer.toString(sapHeader.getLength()));
            encodingField.setText(Integer.toString(sapHeader.getCodedCharSetId()));
            ccsidField.setText(Integer.toString(sapHeader.getFlags()));
            formatField.setText(sapHeader.getObjectName());
            flagsField.setText(Integer.toString(sapHeader.getSequenceNumber()));

            clientField.setText(sapHeader.getTypeCode());
            languageField.setText(sapHeader.getStatusCode());
            userIdField.setText(sapHeader.getAccountName());
            passwordField.setText(sapHeader.getQueueManagerName());
            hostnameField.setText(sapHeader.getDescription());
            systemNumberField.setText(sapHeader.getSuffix());
            
            // The header's object name, also shown in formatField, is passed to the inherited
            // helper that produces the body text.
            offsetStr = getDataAsStringWithFormat(sapHeader.getObjectName());
            textComponent.getTextArea().setText(offsetStr);
            textComponent.getTextArea().setCaretPosition(0);
        }
        catch (IOException e)
        {
            // An IOException stops the reads part-way; fields not yet set keep their earlier text
            // and the error is only logged.
            DebugLog.log(logName, "setMQMessage", "Error: " + e.getMessage());
        }
        // Set after the fields are filled so the first load does not mark the panel dirty; on
        // later calls it is already true, so each setText above fires the listener and
        // host.build().
        textChanged = true;
    }

    /**
     * Leaves textChanged as it is, so after a message has been loaded these setText calls also
     * mark the panel dirty.
     */
    @Override
    public void resetDefaults()
    {
        DebugLog.log(logName, "setDefaultValues", "");
        message = new MQMessage();
        MessageDescriptorOnly messageDescriptorOnly = new MessageDescriptorOnly();

        // 108 is written as the header length; the field is display-only and buildHsapMessage does
        // not read it.
        headerLengthField.setText(Integer.toString(108));
        encodingField.setText("" + messageDescriptorOnly.getEncoding());
        ccsidField.setText("" + ccsid);
        // Format names are blank-padded to eight characters, as in this value.
        formatField.setText("MQSTR   ");
        flagsField.setText("0");
        systemNumberField.setText("00");
        clientField.setText("");
        languageField.setText("");
        userIdField.setText("");
        passwordField.setText("");
        hostnameField.setText("");

        textComponent.getTextArea().setText("");
        textComponent.getTextArea().setCaretPosition(0);
    }

    /**
     * Order matters: the descriptor is copied first, then the header and then the body are
     * written, since MQMessage writes append at its cursor. IOExceptions are logged, not thrown,
     * so a failed write still returns a message holding whatever was written before the failure.
     */
    @Override
    public MQMessage buildMessage(MessageDescriptorOnly messageDescriptorOnly, ArrayList arraylist)
    {
        DebugLog.log(logName, "getMQMessage", "");
        message = new MQMessage();
        messageDescriptorOnly.copyTo(message);
        SapHeader sapHeader = buildHsapMessage();
        try
        {
            sapHeader.writeToMessage(message);
        }
        catch (IOException e)
        {
            DebugLog.log(logName, "getMQMessage", "(2): " + e.getMessage());
        }
        
        try
        {
            message.writeString(textComponent.getTextArea().getText());
        }
        catch (IOException e)
        {
            DebugLog.log(logName, "getMQMessage", "(3): " + e.getMessage());
        }

        // A null list skips named properties; an empty list is still passed on.
        if (arraylist != null)
        {
            addNamedProperties(arraylist);
        }

        return message;
    }

    @Override
    public String getText2()
    {
        DebugLog.log(logName, "getStringData", "");
        return textComponent.getTextArea().getText();
    }

    @Override
    public byte[] getBytes2()
    {
        DebugLog.log(logName, "getByteArrayData", "");
        // String.getBytes() encodes with the platform default charset, not the character set shown
        // in the header fields.
        return textComponent.getTextArea().getText().getBytes();
    }

    /**
     * Reads only the editable fields; header length is not taken from its field.
     */
    private SapHeader buildHsapMessage()
    {
        DebugLog.log(logName, "getMQHSAP", "");
        SapHeader sapHeader = new SapHeader();

        // Numeric fields are trimmed and parsed with the second argument as the default: 273 for
        // encoding, -2 for the ccsidField value, 0 for the flagsField value. String fields are
        // copied trimmed, so the padding in a value like "MQSTR   " is dropped here.
        sapHeader.setCodedCharSetId(StringUtils.parseIntOrDefault(encodingField.getText().trim(), 273));
        sapHeader.setFlags(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), -2));
        sapHeader.setSequenceNumber(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
        sapHeader.setObjectName(formatField.getText().trim());
        sapHeader.setTypeCode(clientField.getText().trim());
        sapHeader.setStatusCode(languageField.getText().trim());
        sapHeader.setAccountName(userIdField.getText().trim());
        sapHeader.setQueueManagerName(passwordField.getText().trim());
        sapHeader.setDescription(hostnameField.getText().trim());
        sapHeader.setSuffix(systemNumberField.getText().trim());
        
        return sapHeader;
    }

    @Override
    public void setWrapText(boolean flag)
    {
        DebugLog.log(logName, "setWrapText", "");
        textComponent.getTextArea().setLineWrap(flag);
    }

    /**
     * The command, taken from a ToolbarButton when that is the source, is only logged; the event
     * itself is handed unchanged to the editor panel.
     */
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        Object obj = actionevent.getSource();
        String s = actionevent.getActionCommand();

        if (obj instanceof ToolbarButton)
        {
            DebugLog.log(logName, "actionPerformed", ((ToolbarButton) obj).getText() + " - MyCButton!!!");
            ToolbarButton tb = (ToolbarButton) obj;
            s = tb.getActionCommand();
        }

        DebugLog.log(logName, "actionPerformed", "actionCmd=" + s);
        textComponent.actionPerformed(actionevent);
    }
}
