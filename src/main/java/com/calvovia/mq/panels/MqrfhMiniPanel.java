/*
 * Edits an MQRFH header through text fields for its fixed values and one text area for the
 * name/value string. setDefaultValues seeds the fixed fields from a fresh MQRFH and a
 * MessageDescriptorOnly. getInternalHeader builds an MQRFH from the current text through getMqrfh
 * and serializes it to a byte array. wrapText is shared by setWrapText and actionPerformed to
 * control wrapping of the text area.
 */
package com.calvovia.mq.panels;

import com.calvovia.swing.PanelUtil;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.headers.MQRFH;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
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

public class MqrfhMiniPanel extends HeaderPanel implements ActionListener
{
    /**
     * Tag passed as the first argument to every DebugLog call in this class.
     */
    private final String logName = "MQRFHMiniPanel";
    private JTextField headerLength;
    private JTextField encoding;
    private JTextField codedCharSetId;
    private JTextField format;
    private JTextField flags;
    /**
     * Its text is trimmed in getMqrfh before it is set on the header.
     */
    private JTextArea nameValueString;
    /**
     * Starts true to match the setLineWrap(true) call in the constructor.
     */
    private boolean wrapText = true;
    private ResourceBundle resources;

    public MqrfhMiniPanel(ResourceBundle resources)
    {
        this.resources = resources;
        DebugLog.log(logName, "<init>", "");

        // fill lets the grid take the panel's whole area, so the text area can grow into it.
        LC lc = new LC().fill();
        AC ac = new AC();
        AC ac1 = new AC();
        this.setLayout(new MigLayout(lc, ac, ac1));
        PanelUtil.setTitle(this, resources.getString("pane.mqrfhtitle"));

        this.add(new JLabel(resources.getString("pane.headerlength")));
        this.headerLength = new JTextField("", 8);
        this.headerLength.setEditable(false);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.headerLength.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
            this.headerLength.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.headerLength);

        this.add(new JLabel(resources.getString("pane.encoding")));
        this.encoding = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.encoding.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
            this.encoding.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.encoding);

        this.add(new JLabel(resources.getString("pane.flags")));
        this.flags = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.flags.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
            this.flags.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.flags, "wrap");

        this.add(new JLabel(resources.getString("pane.format")));
        this.format = new JTextField("", 8);
        this.add(this.format);

        this.add(new JLabel(resources.getString("pane.ccsid")));
        this.codedCharSetId = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.codedCharSetId.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
            this.codedCharSetId.setHorizontalAlignment(JTextField.LEFT);
        }
        // Ends the second row with a gap of 10 before the label below it.
        this.add(this.codedCharSetId, "wrap 10");

        // The label takes a row of its own through "wrap", so the text area starts on a fresh row
        // beneath it.
        this.add(new JLabel(resources.getString("pane.namevaluestring")+ ":"), "wrap");

        this.nameValueString = new JTextArea();
        this.nameValueString.setLineWrap(true);
        // Font name and size come from system properties, and the size goes through
        // Integer.valueOf. If that property is absent, this throws a NumberFormatException and
        // construction stops.
        this.nameValueString.setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
                                                        Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size"))));
        // Spans the full row, absorbs extra vertical space through growY and pushY, and keeps a
        // 500 by 400 minimum.
        this.add(new JScrollPane(this.nameValueString,  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                 new CC().spanY().growY(Float.valueOf(100)).spanX().growX().pushY().minWidth("500").minHeight("400"));

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /**
     * The name/value text is left untouched, so a reset keeps what the user typed there.
     */
    @Override
    public void setDefaultValues()
    {
        DebugLog.log(logName, "setDefaultValues", "");
        MQRFH mqrfh = new MQRFH();
        MessageDescriptorOnly md = new MessageDescriptorOnly();

        this.headerLength.setText(Integer.toString(mqrfh.getStrucLength()));
        this.encoding.setText("" + md.getEncoding());
        this.codedCharSetId.setText("" + md.getCharacterSet());
        // Padded to eight characters; getMqrfh trims it before setFormat.
        this.format.setText("MQSTR   ");
        this.flags.setText("0");
    }

    /**
     * An IOException from write is only logged, so the caller gets whatever bytes were written
     * before the failure, possibly none.
     */
    @Override
    public byte[] getInternalHeader()
    {
        DebugLog.log(logName, "getInternalHeader", "");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MQRFH rfh = this.getMqrfh();

        try
        {
            rfh.write(dos);
        }
        catch (IOException ioe)
        {
            DebugLog.log(logName, "getInternalHeader", "MQRFHPanel: getByteData : " + ioe.getMessage());
        }
        return baos.toByteArray();
    }

    /**
     * Numeric fields are parsed with 273, -2 and 0 as fallbacks. The name/value text is trimmed,
     * so "  a b \n" becomes "a b" and surrounding blank lines are not written.
     */
    private MQRFH getMqrfh()
    {
        DebugLog.log(logName, "getMQRFH", "");
        MQRFH mqrfh = new MQRFH();

        mqrfh.setEncoding(StringUtils.parseIntOrDefault(this.encoding.getText().trim(), 273));
        mqrfh.setCodedCharSetId(StringUtils.parseIntOrDefault(this.codedCharSetId.getText().trim(), -2));
        mqrfh.setFormat(this.format.getText().trim());
        mqrfh.setFlags(StringUtils.parseIntOrDefault(this.flags.getText().trim(), 0));
        mqrfh.setNameValueString(this.nameValueString.getText().trim());

        return mqrfh;
    }

    /**
     * Updates wrapText as well as the area, so a later "Wrap" action toggles from this value.
     */
    @Override
    public void setWrapText(boolean flag)
    {
        DebugLog.log(logName, "setWrapText", "");
        this.wrapText = flag;
        this.nameValueString.setLineWrap(this.wrapText);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only the "Wrap" command changes anything; other commands are just logged.
        String actionCmd = event.getActionCommand();
        DebugLog.log(logName, "actionPerformed", "actionCmd=" + actionCmd);

        if (actionCmd.equals("Wrap"))
        {
            // Flipping from true to false turns line wrapping off in the text area, and the next
            // "Wrap" turns it back on.
            this.wrapText = !this.wrapText;
            this.nameValueString.setLineWrap(this.wrapText);
        }
    }
}
