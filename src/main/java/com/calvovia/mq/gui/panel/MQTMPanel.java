/*
 * Shows the fields of an MQTM trigger message as labelled text fields and builds a new message
 * from them. The constructor lays out one row per field and attaches a shared MQTMDocListener to
 * each. setMessage rewinds the given message, parses an MQTM from it into the fields, and then
 * sets messageLoaded; after that, edits mark the panel dirty and ask the dialog to rebuild.
 * buildMessage starts a fresh message from the given descriptor and writes the MQTM that getMQTM
 * assembles. Both resetDefaults and setMessage replace the inherited message, so their order
 * matters where setMessage calls resetDefaults.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQTM;

import java.awt.ComponentOrientation;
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
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MQTMPanel extends MsgPanelAbstract implements ActionListener
{
    private final String panelName = "MQTMPanel";
    private final boolean readOnly;
    private Class        type;
    /**
     * Package-visible for MQTMDocListener, which calls build() after an edit.
     */
    BaseDialog          listener;
    
    private JTextField version;
    private JTextField qName;
    private JTextField processName;
    private JTextField triggerData;
    private JTextField applType;
    private JTextField applId;
    private JTextField envData;
    private JTextField userData;

    /**
     * Stays false until setMessage finishes once. Nothing in this class resets it.
     */
    boolean messageLoaded = false;

    private ResourceBundle bundle;
    
    public MQTMPanel(boolean read_only, Class _type, BaseDialog _listener, ResourceBundle resourceBundle, boolean loadWordWrap)
    {
        readOnly = read_only;
        type = _type;
        listener = _listener;
        bundle = resourceBundle;
        
        DebugLog.log(panelName, "<init>", "");
        LC lc = new LC();
        AC ac = new AC();
        AC ar = new AC();

        setLayout(new MigLayout(lc, ac, ar));

        MQTMDocListener dl = new MQTMDocListener(this);

        PanelUtil.addSeparator(this, bundle.getString("pane.triggermessage"));

        add(new JLabel(bundle.getString("pane.mqmd.version"))); 
        version = new JTextField("1", 4);
        // The version is shown but locked, and it is left out of the editable loop. getMQTM never
        // reads it, so the written version is whatever a new MQTM holds.
        version.setEditable(false);
        version.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            version.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            version.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(version, "wrap");

        add(new JLabel(bundle.getString("dialog.qname") + ":"));
        // Character fields use wide columns and "span 4" or "span 8" so they stretch across
        // several cells. Only version and applType get a locale-based right or left alignment.
        qName = new JTextField("", 40);
        qName.getDocument().addDocumentListener(dl);
        add(qName, "span 4, wrap");

        add(new JLabel(bundle.getString("pane.processname") + ":"));
        processName = new JTextField("", 40);
        processName.getDocument().addDocumentListener(dl);
        add(processName, "span 4, wrap");

        add(new JLabel(bundle.getString("pane.triggerdata") + ":"));
        triggerData = new JTextField("", 60);
        triggerData.getDocument().addDocumentListener(dl);
        add(triggerData, "span 8, wrap");

        add(new JLabel(bundle.getString("pane.appltype") + ":"));
        applType = new JTextField("", 4);
        applType.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applType.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            applType.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(applType, "wrap");

        add(new JLabel(bundle.getString("pane.applid") + ":"));
        applId = new JTextField("", 80);
        applId.getDocument().addDocumentListener(dl);
        add(applId, "span 8, wrap");

        add(new JLabel(bundle.getString("pane.environmentdata") + ":"));
        envData = new JTextField("", 80);
        envData.getDocument().addDocumentListener(dl);
        add(envData, "span 8, wrap");

        add(new JLabel(bundle.getString("pane.userdata") + ":"));
        userData = new JTextField("", 80);
        userData.getDocument().addDocumentListener(dl);
        // "wrap para" ends the last row with a paragraph-sized gap below it.
        add(userData, "span 8, wrap para");

        // version is not in this list, so it stays read-only even when the panel is editable.
        for (JTextField field : new JTextField[] { qName, processName, triggerData, applType, applId, envData, userData })
        {
            field.setEditable(!readOnly);
        }

        // Applied last so that every child added above picks up the locale's orientation.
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
    public void setMessage(MQMessage the_msg, BaseAttributes the_options)
    {
        DebugLog.log(panelName, "setMQMessage", "");
        message = the_msg;
        options = the_options;
        try
        {
        	// Rewinds so the MQTM is read from the first byte of the message.
        	message.seek(0);
            
        	// If this throws, none of the setText calls below runs.
        	MQTM svc_param = new MQTM(message);
        	version.setText(Integer.toString(svc_param.getVersion()));
            qName.setText(svc_param.getQName());
            processName.setText(svc_param.getProcessName());
            triggerData.setText(svc_param.getTriggerData());
            // applType is the only numeric value shown as decimal text; getMQTM parses it back
            // with a fallback of 0.
            applType.setText(Integer.toString(svc_param.getApplType()));
            applId.setText(svc_param.getApplId());
            userData.setText(svc_param.getUserData());
            envData.setText(svc_param.getEnvData());
        }
        catch (MQDataException ex)
        {
            // If parsing fails, the fields return to their defaults, and messageLoaded is still
            // set.
            DebugLog.log(panelName, "setMQMessage", "CC=" + ex.completionCode + " : RC=" + ex.reasonCode + " : " + ex.getMessage());
            resetDefaults();
            // resetDefaults swaps in a new empty message, so the given one is put back for later
            // calls to use.
            message = the_msg;
        }
        catch (IOException ex)
        {
            // An IOException is only logged. Unlike the MQDataException path, the fields are not
            // reset here.
            DebugLog.log(panelName, "setMQMessage", "Error: " + ex.getMessage());
        }
        
        // Set after the fields are filled, so the first load does not count as an edit. On later
        // loads the flag is already true, and each setText above triggers a rebuild.
        messageLoaded = true;
    }
    
    /**
     * Leaves messageLoaded unchanged. Once a message has loaded, these setText calls each mark the
     * panel dirty and call build, including the calls made from the catch block in setMessage.
     */
    @Override
    public void resetDefaults()
    {
        DebugLog.log(panelName, "setDefaultValues", "");
        // Every field, trigger data included, returns to its default text.
        message = new MQMessage();
        version.setText("1");
        qName.setText("");
        processName.setText("");
        triggerData.setText("");
        applType.setText("");
        applId.setText("");
        userData.setText("");
        envData.setText("");
    }
    
    @Override
    public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList npv)
    {
        DebugLog.log(panelName, "getMQMessage", "");
        // Replaces the held message. The descriptor is copied first, and then the MQTM is written
        // as the body.
        message = new MQMessage();
        md.copyTo(message);
        
        MQTM svc_param = getMQTM();
        try
        {
        	// An IOException is logged, and the message is still returned.
        	svc_param.write(message);
        }
        catch (IOException ex)
        {
            DebugLog.log(panelName, "getMQMessage", "Error: " + ex.getMessage());
        }
        
        // A null list skips named properties; any non-null list is passed on.
        if (npv != null)
        {
            addNamedProperties(npv);
        }
        
        return message;
    }

    @Override
    public String getText2() 
    {
        DebugLog.log(panelName, "getStringData", "");
        // Returns the inherited textComponent's text. The trigger fields do not feed into it.
        return textComponent.getTextArea().getText();
    }

    @Override
    public byte[] getBytes2()
    {
        DebugLog.log(panelName, "getByteArrayData", "");
        // Uses the platform default charset through String.getBytes().
        return textComponent.getTextArea().getText().getBytes();
    }
    
    @Override
    public void setWrapText(boolean turnWrapOn)
    {
        DebugLog.log(panelName, "setWrapText", "");
    }

    /**
     * Copies trimmed field text into a new MQTM, so a field holding only spaces becomes the empty
     * string. applType falls back to 0 through parseIntOrDefault, and the version is not taken
     * from the panel.
     */
    private MQTM getMQTM()
    {
        DebugLog.log(panelName, "getMQTM", "");
        MQTM svc_param = new MQTM();
        
        svc_param.setQName(qName.getText().trim());
        svc_param.setProcessName(processName.getText().trim());
        svc_param.setTriggerData(triggerData.getText().trim());
        svc_param.setApplType(StringUtils.parseIntOrDefault(applType.getText().trim(), 0));
        svc_param.setApplId(applId.getText().trim());
        svc_param.setEnvData(envData.getText().trim());
        svc_param.setUserData(userData.getText().trim());
        return svc_param;
    }
    
    @Override
    public void actionPerformed(ActionEvent action_event)
    {
        // Only logs the action command, using the ToolbarButton's command when that is the source.
        // No state changes.
        Object source = action_event.getSource();
        String ac = action_event.getActionCommand();
        if (source instanceof ToolbarButton)
        {
            DebugLog.log(panelName, "actionPerformed", ((ToolbarButton) source).getText() + " - MyCButton!!!");
            ac = ((ToolbarButton) source).getActionCommand();
        }
        
        DebugLog.log(panelName, "actionPerformed", "actionCmd=" + ac);
    }
}
