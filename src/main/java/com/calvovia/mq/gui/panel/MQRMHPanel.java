/*
 * Shows an MQRMH header from a message as labelled text fields and builds a new message from those
 * fields. The constructor lays out the fields in MigLayout rows under separators and attaches one
 * shared MQRMHDocListener to each. setMessage parses the header from the start of the given
 * message into the fields and then sets messageLoaded. After that, edits mark the panel dirty and
 * ask the dialog to rebuild. buildMessage starts a fresh message from the given descriptor and
 * writes a header that getMQRMH assembles from the field text. The inherited message, options and
 * dirty state are replaced or set by these methods.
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
import com.ibm.mq.headers.MQRMH;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MQRMHPanel extends MsgPanelAbstract implements ActionListener
{
    /**
     * Passed as the first argument to every DebugLog call in this class.
     */
    private final String panelName = "MQRMHPanel";
    /**
     * Fixed at construction. When true, the loop at the end of the constructor turns off editing
     * for every field it lists.
     */
    private final boolean readOnly;
    private Class        type;
    /**
     * Package-visible so MQRMHDocListener can call build() on it after an edit.
     */
    BaseDialog          listener;
    
    /**
     * Shown but never editable and never read back, because getMQRMH leaves the structure length
     * to the new MQRMH.
     */
    private JTextField headerLength;
    /**
     * Filled by setMessage and resetDefaults, but never added to the layout and never read by
     * getMQRMH.
     */
    private JTextField version;
    private JTextField encoding;
    private JTextField codedCharSetId;
    private JTextField format;
    private JTextField flags;
    private JTextField objectType;
    private JTextField objectInstanceId;
    
    private JTextField srcEnvLength;
    private JTextField srcEnvOffset;
    private JTextField srcNameLength;
    private JTextField srcNameOffset;

    private JTextField destEnvLength;
    private JTextField destEnvOffset;
    private JTextField destNameLength;
    private JTextField destNameOffset;
    
    private JTextField dataLogicalLength;
    private JTextField dataLogicalOffset;
    private JTextField dataLogicalOffset2;
        
    /**
     * Gate for MQRMHDocListener. It stays false until the first setMessage finishes, so text set
     * before then does not mark the panel dirty. Nothing in this class sets it back to false.
     */
    boolean messageLoaded = false;

    private ResourceBundle bundle;
    
    /**
     * Builds the form once. Every later method reads and writes the field objects created here,
     * and none of them is replaced afterwards.
     */
    public MQRMHPanel(boolean read_only, Class _type, BaseDialog _listener, ResourceBundle resourceBundle, boolean loadWordWrap)
    {
        readOnly = read_only;
        type = _type;
        listener = _listener;
        bundle = resourceBundle;
        
        DebugLog.log(panelName, "<init>", "");
        LC lc = new LC();
        AC ac = new AC();
        AC ar = new AC();

        // Uses default layout, column and row constraints. Cells are filled in the order of the
        // add calls, "wrap" ends a row, and "span 4" lets one component cover four cells.
        setLayout(new MigLayout(lc, ac, ar));

        // One listener instance serves every field, since each event leads to the same
        // dirty-and-rebuild step.
        MQRMHDocListener dl = new MQRMHDocListener(this);

        PanelUtil.addSeparator(this, bundle.getString("pane.mqrmhtitle"));
        
        add(new JLabel(bundle.getString("pane.headerlength")));        
        headerLength = new JTextField("", 4);
        // Must be set here because the editable loop at the end skips headerLength, so this field
        // stays read-only even when readOnly is false.
        headerLength.setEditable(false);
        headerLength.getDocument().addDocumentListener(dl);
        // Numeric fields are aligned right for left-to-right locales and left otherwise. RIGHT and
        // LEFT are absolute values, so applyComponentOrientation at the end does not flip them.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            headerLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            headerLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(headerLength);

        // Holds the header version; not placed on the panel
        version = new JTextField("1", 4);

        add(new JLabel(bundle.getString("pane.encoding")));
        encoding = new JTextField("", 4);
        encoding.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            encoding.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            encoding.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(encoding);

        add(new JLabel(bundle.getString("pane.flags")));
        flags = new JTextField("", 4);
        flags.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            flags.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            flags.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(flags, "wrap");

        add(new JLabel(bundle.getString("pane.format")));
        // Fields with no alignment set, such as format, keep the JTextField default of leading
        // alignment.
        format = new JTextField("", 8);
        format.getDocument().addDocumentListener(dl);
        add(format);

        add(new JLabel(bundle.getString("pane.ccsid")));
        codedCharSetId = new JTextField("", 4);
        codedCharSetId.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            codedCharSetId.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            codedCharSetId.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(codedCharSetId, "wrap");

        // These labels get a ":" appended here, while the labels in the first rows are used
        // exactly as the bundle stores them.
        add(new JLabel(bundle.getString("pane.objecttype") + ":"));
        objectType = new JTextField("", 8);
        objectType.getDocument().addDocumentListener(dl);
        add(objectType, "wrap");
        
        add(new JLabel(bundle.getString("pane.objectinstanceid") + ":"));
        objectInstanceId = new JTextField("", 28);
        objectInstanceId.getDocument().addDocumentListener(dl);
        // The instance id is the widest field here (28 columns) and spans four cells so it does
        // not widen the first columns.
        add(objectInstanceId, "span 4, wrap");
        
        PanelUtil.addSeparator(this, bundle.getString("pane.sourceenvironment"));
        
        add(new JLabel(bundle.getString("pane.length") + ":"));
        srcEnvLength = new JTextField("", 8);
        srcEnvLength.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            srcEnvLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            srcEnvLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(srcEnvLength);

        add(new JLabel(bundle.getString("tp.offset") + ":"));
        srcEnvOffset = new JTextField("", 8);
        srcEnvOffset.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            srcEnvOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            srcEnvOffset.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(srcEnvOffset, "wrap");
        
        PanelUtil.addSeparator(this, bundle.getString("pane.sourceobject"));
        
        add(new JLabel(bundle.getString("pane.length") + ":"));
        srcNameLength = new JTextField("", 8);
        srcNameLength.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            srcNameLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            srcNameLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(srcNameLength);

        add(new JLabel(bundle.getString("tp.offset") + ":"));
        srcNameOffset = new JTextField("", 8);
        srcNameOffset.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            srcNameOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            srcNameOffset.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(srcNameOffset, "wrap");
        
        PanelUtil.addSeparator(this, bundle.getString("pane.destinationenvironment"));
        
        add(new JLabel(bundle.getString("pane.length") + ":"));
        destEnvLength = new JTextField("", 8);
        destEnvLength.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            destEnvLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            destEnvLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(destEnvLength);

        add(new JLabel(bundle.getString("tp.offset") + ":"));
        destEnvOffset = new JTextField("", 8);
        destEnvOffset.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            destEnvOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            destEnvOffset.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(destEnvOffset, "wrap");
        
        PanelUtil.addSeparator(this, bundle.getString("pane.destinationobject"));
        
        add(new JLabel(bundle.getString("pane.length") + ":"));
        destNameLength = new JTextField("", 8);
        destNameLength.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            destNameLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            destNameLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(destNameLength);

        add(new JLabel(bundle.getString("tp.offset") + ":"));
        destNameOffset = new JTextField("", 8);
        destNameOffset.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            destNameOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            destNameOffset.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(destNameOffset, "wrap");
        
        PanelUtil.addSeparator(this, bundle.getString("pane.bulkdata"));
        
        add(new JLabel(bundle.getString("pane.length") + ":"));
        dataLogicalLength = new JTextField("", 8);
        dataLogicalLength.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            dataLogicalLength.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            dataLogicalLength.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(dataLogicalLength);

        add(new JLabel(bundle.getString("tp.offset") + ":"));
        dataLogicalOffset = new JTextField("", 8);
        dataLogicalOffset.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            dataLogicalOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            dataLogicalOffset.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(dataLogicalOffset);

        // The second offset label reuses the offset text with "2:" appended, so no separate bundle
        // key is needed.
        add(new JLabel(bundle.getString("tp.offset") + "2:"));
        dataLogicalOffset2 = new JTextField("", 8);
        dataLogicalOffset2.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            dataLogicalOffset2.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else
        {
            dataLogicalOffset2.setHorizontalAlignment(SwingConstants.LEFT);
        }
        add(dataLogicalOffset2, "wrap");
        
        // Runs after every component is added, because applyComponentOrientation sets the
        // orientation of the panel and of the children it holds at the time of the call.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        // Runs after layout. headerLength and version are not in this list, so readOnly never
        // changes them.
        for (JTextField field : new JTextField[] { encoding, flags, format, codedCharSetId, objectType, objectInstanceId,
                srcEnvLength, srcEnvOffset, srcNameLength, srcNameOffset, destEnvLength, destEnvOffset, destNameLength,
                destNameOffset, dataLogicalLength, dataLogicalOffset, dataLogicalOffset2 })
        {
            field.setEditable(!readOnly);
        }
    }
    
    /**
     * Keeps the given message and options, then copies each header value into its field. On the
     * first call, each setText fires MQRMHDocListener while messageLoaded is still false, so
     * nothing is marked dirty. On later calls the flag is already true, so each setText marks the
     * panel dirty and calls build.
     */
    @Override
    public void setMessage(MQMessage the_msg, BaseAttributes the_options)
    {
        DebugLog.log(panelName, "setMQMessage", "");
        message = the_msg;
        options = the_options;
        try
        {
            // Rewinds to the start so the header is read from byte 0, whatever read position an
            // earlier use left.
            message.seek(0);
            
            // Reads the header from the message. If this throws, none of the fields below is
            // updated and the panel keeps its earlier text.
            MQRMH h = new MQRMH(message);

            headerLength.setText(Integer.toString(h.getStrucLength()));
            version.setText(Integer.toString(h.getVersion()));
            encoding.setText(Integer.toString(h.getEncoding()));
            codedCharSetId.setText(Integer.toString(h.getCodedCharSetId()));
            format.setText(h.getFormat());
            flags.setText(Integer.toString(h.getFlags()));
            objectType.setText(h.getObjectType());
            // The instance id bytes are decoded with ISO-8859-1, one character per byte, the same
            // charset getMQRMH uses to encode them.
            objectInstanceId.setText(new String(h.getObjectInstanceId(), StandardCharsets.ISO_8859_1));
            
            // Lengths and offsets are shown as decimal text, the form getMQRMH parses back.
            srcEnvLength.setText(Integer.toString(h.getSrcEnvLength()));
            srcEnvOffset.setText(Integer.toString(h.getSrcEnvOffset()));
            srcNameLength.setText(Integer.toString(h.getSrcNameLength()));
            srcNameOffset.setText(Integer.toString(h.getSrcNameOffset()));
            destEnvLength.setText(Integer.toString(h.getDestEnvLength()));
            destEnvOffset.setText(Integer.toString(h.getDestEnvOffset()));
            destNameLength.setText(Integer.toString(h.getDestNameLength()));
            destNameOffset.setText(Integer.toString(h.getDestNameOffset()));
            dataLogicalLength.setText(Integer.toString(h.getDataLogicalLength()));
            dataLogicalOffset.setText(Integer.toString(h.getDataLogicalOffset()));
            dataLogicalOffset2.setText(Integer.toString(h.getDataLogicalOffset2()));
        }
        catch (MQDataException ex)
        {
            // Failures are only logged. The code still falls through to set messageLoaded, so
            // later edits mark the panel dirty even when no header was read.
            DebugLog.log(panelName, "setMQMessage", "CC=" + ex.completionCode + " : RC=" + ex.reasonCode + " : " + ex.getMessage());
        }
        catch (IOException ex)
        {
            DebugLog.log(panelName, "setMQMessage", "Error: " + ex.getMessage());
        }
        
        // Set only after the fields are filled, so the first load is not treated as a user edit.
        messageLoaded = true;
    }
    
    /**
     * Leaves messageLoaded unchanged. Once a message has been loaded, each setText below marks the
     * panel dirty and calls build.
     */
    @Override
    public void resetDefaults()
    {
        DebugLog.log(panelName, "setDefaultValues", "");
        // Replaces the held message with an empty one and resets every field below.
        message = new MQMessage();
        // A fresh header supplies the structure length shown in headerLength, and a fresh
        // descriptor supplies the default encoding.
        MQRMH rmh = new MQRMH();
        MessageDescriptorOnly md = new MessageDescriptorOnly();
        headerLength.setText(Integer.toString(rmh.getStrucLength()));
        version.setText("1");
        encoding.setText(md.getEncoding() + "");
        // CCSID, flags and version get fixed text, while the fields further down are blanked.
        codedCharSetId.setText("819");
        flags.setText("0");
        objectType.setText("");
        objectInstanceId.setText("");
        
        // Format, lengths and offsets are blanked. getMQRMH then passes each blank numeric field
        // to parseIntOrDefault as an empty string after trimming.
        format.setText("");
        srcEnvLength.setText("");
        srcEnvOffset.setText("");
        srcNameLength.setText("");
        destEnvOffset.setText("");
        srcNameOffset.setText("");
        destEnvLength.setText("");
        destNameLength.setText("");
        destNameOffset.setText("");
        dataLogicalLength.setText("");
        dataLogicalOffset.setText("");
        dataLogicalOffset2.setText("");
    }
    
    /**
     * Discards the held message and builds a new one in three steps: descriptor first, then the
     * header from the fields, then any named properties. The new object also becomes the held
     * message.
     */
    @Override
    public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList npv)
    {
        DebugLog.log(panelName, "getMQMessage", "");
        message = new MQMessage();
        // Copies the descriptor values onto the empty message before any body bytes are written.
        md.copyTo(message);
        MQRMH rmh = getMQRMH();
        try
        {
            // Writes the header built from the fields into the message body. An IOException is
            // only logged, and the message is still returned.
            rmh.write(message);
        }
        catch (IOException ex)
        {
            DebugLog.log(panelName, "getMQMessage", "Error: " + ex.getMessage());
        }
        
        // A null list skips named properties entirely. Any non-null list, even an empty one, is
        // passed on.
        if (npv != null)
        {
            addNamedProperties(npv);
        }
        
        return message;
    }

    /**
     * Returns the text of the inherited textComponent's area. None of the header fields in this
     * panel feed into it.
     */
    @Override
    public String getText2() 
    {
        DebugLog.log(panelName, "getStringData", "");
        return textComponent.getTextArea().getText();
    }

    /**
     * Encodes that same text with the platform default charset through String.getBytes(), so the
     * bytes for non-ASCII text can differ between machines.
     */
    @Override
    public byte[] getBytes2()
    {
        DebugLog.log(panelName, "getByteArrayData", "");
        return textComponent.getTextArea().getText().getBytes();
    }
    
    /**
     * Only logs; the flag is ignored because this panel has no wrapping to change.
     */
    @Override
    public void setWrapText(boolean turnWrapOn)
    {
        DebugLog.log(panelName, "setWrapText", "");
    }

    /**
     * Builds a header from the current field text. Every value except the object instance id is trimmed first. For numeric
     * fields, the second argument to parseIntOrDefault is the fallback: 273 for encoding, -2 for
     * the CCSID and 0 for the rest. The structure length and version are not read from the panel;
     * the new MQRMH keeps its own values.
     */
    private MQRMH getMQRMH()
    {
        DebugLog.log(panelName, "getMQRMH", "");
        MQRMH h = new MQRMH();
        
        // Trimming first means text such as " 546 " reaches parseIntOrDefault as "546".
        h.setEncoding(StringUtils.parseIntOrDefault(encoding.getText().trim(), 273));
        h.setCodedCharSetId(StringUtils.parseIntOrDefault(codedCharSetId.getText().trim(), -2));
        // Format and object type are stored as trimmed strings, so a field holding only spaces
        // becomes the empty string.
        h.setFormat(format.getText().trim());
        h.setFlags(StringUtils.parseIntOrDefault(flags.getText().trim(), 0));
        h.setObjectType(objectType.getText().trim());
        // Encoded with ISO-8859-1 and not trimmed, to match how setMessage decodes the id.
        h.setObjectInstanceId(objectInstanceId.getText().getBytes(StandardCharsets.ISO_8859_1));
        // All eight source and destination values and the three bulk-data values fall back to 0.
        h.setSrcEnvLength(StringUtils.parseIntOrDefault(srcEnvLength.getText().trim(), 0));
        h.setSrcEnvOffset(StringUtils.parseIntOrDefault(srcEnvOffset.getText().trim(), 0));
        h.setSrcNameLength(StringUtils.parseIntOrDefault(srcNameLength.getText().trim(), 0));
        h.setSrcNameOffset(StringUtils.parseIntOrDefault(srcNameOffset.getText().trim(), 0));
        h.setDestEnvLength(StringUtils.parseIntOrDefault(destEnvLength.getText().trim(), 0));
        h.setDestEnvOffset(StringUtils.parseIntOrDefault(destEnvOffset.getText().trim(), 0));
        h.setDestNameLength(StringUtils.parseIntOrDefault(destNameLength.getText().trim(), 0));
        h.setDestNameOffset(StringUtils.parseIntOrDefault(destNameOffset.getText().trim(), 0));
        h.setDataLogicalLength(StringUtils.parseIntOrDefault(dataLogicalLength.getText().trim(), 0));
        h.setDataLogicalOffset(StringUtils.parseIntOrDefault(dataLogicalOffset.getText().trim(), 0));
        h.setDataLogicalOffset2(StringUtils.parseIntOrDefault(dataLogicalOffset2.getText().trim(), 0));
        
        return h;
    }
    
    /**
     * Only logs the action command, taking it from the ToolbarButton when that is the source. No
     * field or message state changes here.
     */
    @Override
    public void actionPerformed(ActionEvent action_event)
    {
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
