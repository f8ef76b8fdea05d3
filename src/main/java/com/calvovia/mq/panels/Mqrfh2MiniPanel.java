/*
 * Edits an MQRFH2 header through text fields for its fixed values and three text areas holding the
 * mcd, jms and usr folder strings, in that order. setObjectInfo rewrites the jms folder from a
 * destination scheme and name. getInternalHeader builds an MQRFH2 through getMqrfh2 from the
 * fields and the raw folder texts, then serializes it to bytes; if the folders cannot be set, an
 * IllegalStateException is thrown instead. wrapText is shared by setWrapText and actionPerformed,
 * and both apply it to all three areas.
 */
package com.calvovia.mq.panels;

import com.calvovia.swing.PanelUtil;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.headers.MQRFH2;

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

public class Mqrfh2MiniPanel extends HeaderPanel implements ActionListener
{
    /**
     * Tag passed as the first argument to every DebugLog call in this class.
     */
    private final String logName = "MQRFH2MiniPanel";
    private JTextField headerLength;
    private JTextField encoding;
    private JTextField codedCharSetId;
    private JTextField format;
    private JTextField flags;
    /**
     * Parsed in getMqrfh2 with 1208 as the fallback, the same value setDefaultValues shows.
     */
    private JTextField nameValueCcsid;
    /**
     * Index 0 holds mcd, 1 holds jms and 2 holds usr. getMqrfh2 passes the texts in this order,
     * and setObjectInfo relies on index 1 being jms.
     */
    private JTextArea[] folderAreas;
    private String destinationScheme = "queue";
    private String destinationName = "";
    /**
     * Starts true to match the setLineWrap(true) calls in the constructor, so the first "Wrap"
     * action turns wrapping off.
     */
    private boolean wrapText = true;
    private ResourceBundle resources;

    public Mqrfh2MiniPanel(ResourceBundle resources)
    {
        this.resources = resources;
        DebugLog.log(logName, "<init>", "");

        // fill lets the grid take the panel's whole area, so the last folder area can grow into
        // it.
        LC lc = new LC().fill();
        AC ac = new AC();
        AC ac1 = new AC();
        this.setLayout(new MigLayout(lc, ac, ac1));
        PanelUtil.setTitle(this, resources.getString("pane.mqrfh2title"));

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
        this.add(this.codedCharSetId);

        this.add(new JLabel(resources.getString("pane.namevalueccsid")));
        this.nameValueCcsid = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.nameValueCcsid.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
            this.nameValueCcsid.setHorizontalAlignment(JTextField.LEFT);
        }
        // Ends the second row with a gap of 10 before the folder areas.
        this.add(this.nameValueCcsid, "wrap 10");

        folderAreas = new JTextArea[3];
        // mcd
        this.folderAreas[0] = new JTextArea("<mcd><Msd>jms_text</Msd></mcd> ");
        this.folderAreas[0].setLineWrap(true);
        // Font name and size come from system properties, and the size goes through
        // Integer.valueOf. If that property is absent, this throws a NumberFormatException and
        // construction stops.
        this.folderAreas[0].setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
                                                        Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size"))));
        // Each folder area spans the full row and grows horizontally, with a 500 by 100 minimum
        // and a gap of 10 below it.
        this.add(new JScrollPane(this.folderAreas[0],  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                 new CC().spanX().growX().minWidth("500").minHeight("100").wrap("10"));

        // jms
        this.folderAreas[1] = new JTextArea("<jms><Dst>" + this.destinationScheme + ":///" + this.destinationName + "</Dst><Pri>0</Pri></jms>");
        this.folderAreas[1].setLineWrap(true);
        this.folderAreas[1].setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
                                                        Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size"))));
        this.add(new JScrollPane(this.folderAreas[1],  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                 new CC().spanX().growX().minWidth("500").minHeight("100").wrap("10"));

        // usr
        this.folderAreas[2] = new JTextArea("<usr></usr>");
        this.folderAreas[2].setLineWrap(true);
        this.folderAreas[2].setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"),
                                                        Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size"))));
        // Only this last area has growY and pushY, so extra vertical space goes to the usr folder
        // while the other two stay near their minimum height.
        this.add(new JScrollPane(this.folderAreas[2],  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                 new CC().spanY().growY(Float.valueOf(100)).spanX().growX().pushY().minWidth("500").minHeight("110"));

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
     * The folder areas are left untouched, so any edited folder text survives a reset of the fixed
     * fields.
     */
    @Override
    public void setDefaultValues()
    {
        DebugLog.log(logName, "setDefaultValues", "");
        MQRFH2 mqrfh2 = new MQRFH2();
        MessageDescriptorOnly md = new MessageDescriptorOnly();

        this.headerLength.setText(Integer.toString(mqrfh2.getStrucLength()));
        this.encoding.setText("" + md.getEncoding());
        this.codedCharSetId.setText("" + md.getCharacterSet());
        // Padded to eight characters; getMqrfh2 trims it before setFormat.
        this.format.setText("MQSTR   ");
        this.flags.setText("0");
        this.nameValueCcsid.setText("1208");
    }

    public void setObjectInfo(String dest_scheme, String dest_name)
    {
        DebugLog.log(logName, "setObjectInfo", "");
        this.destinationScheme = dest_scheme;
        this.destinationName = dest_name;
        this.folderAreas[1].setText("<jms><Dst>" + this.destinationScheme + ":///" + this.destinationName + "</Dst><Pri>0</Pri></jms>");
    }

    /**
     * Only the IOException from write is caught and logged, returning whatever bytes exist at that
     * point. The IllegalStateException from getMqrfh2 escapes to the caller, and no bytes are
     * produced.
     */
    @Override
    public byte[] getInternalHeader()
    {
        DebugLog.log(logName, "getInternalHeader", "");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MQRFH2 rfh2 = this.getMqrfh2();

        try
        {
            rfh2.write(dos);
        }
        catch (IOException ioe)
        {
            DebugLog.log(logName, "getInternalHeader", "MQRFH2Panel: getByteData : " + ioe.getMessage());
        }
        return baos.toByteArray();
    }

    /**
     * The numeric fields are parsed with the fallbacks shown, while folder texts are passed
     * untrimmed, exactly as typed.
     */
    private MQRFH2 getMqrfh2()
    {
        DebugLog.log(logName, "getMQRFH2", "");
        MQRFH2 mqrfh2 = new MQRFH2();

        mqrfh2.setEncoding(StringUtils.parseIntOrDefault(this.encoding.getText().trim(), 273));
        mqrfh2.setCodedCharSetId(StringUtils.parseIntOrDefault(this.codedCharSetId.getText().trim(), -2));
        mqrfh2.setFormat(this.format.getText().trim());
        mqrfh2.setFlags(StringUtils.parseIntOrDefault(this.flags.getText().trim(), 0));
        mqrfh2.setNameValueCCSID(StringUtils.parseIntOrDefault(this.nameValueCcsid.getText().trim(), 1208));

        // Sized from the area array, so the number of folders written always matches the number of
        // areas.
        String[] folders = new String[this.folderAreas.length];
        int i = 0;
        for (JTextArea ta : this.folderAreas)
        {
            folders[i++] = ta.getText();
        }
        try
        {
            // A failure here is logged and rethrown, so no header is returned or written without its folders.
            mqrfh2.setFolderStrings(folders);
        }
        catch (IOException ioe)
        {
            DebugLog.log(logName, "getMQRFH2", "MQRFH2Panel: getMQRFH2: " + ioe.getLocalizedMessage());
            // The original IOException is kept as the cause.
            throw new IllegalStateException("MQRFH2 folders could not be set: " + ioe.getLocalizedMessage(), ioe);
        }
        return mqrfh2;
    }

    /**
     * Updates wrapText as well as the areas, so a later "Wrap" action toggles from this value
     * instead of a stale one.
     */
    @Override
    public void setWrapText(boolean flag)
    {
        DebugLog.log(logName, "setWrapText", "");
        this.wrapText = flag;
        for (JTextArea ta : folderAreas)
        {
            ta.setLineWrap(this.wrapText);
        }
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Only the "Wrap" command changes anything; other commands are just logged.
        String actionCmd = event.getActionCommand();
        DebugLog.log(logName, "actionPerformed", "actionCmd=" + actionCmd);

        if (actionCmd.equals("Wrap"))
        {
            // Flipping from true to false turns off line wrapping in all three folder areas at
            // once.
            this.wrapText = !this.wrapText;
            for (JTextArea ta : this.folderAreas)
            {
                ta.setLineWrap(this.wrapText);
            }
        }
    }
}
