/*
 * Edits an MQIIH header through a grid of text fields, with a nested box for LL, ZZ, a transaction
 * code and a checkbox. setDefaultValues seeds the fields from a fresh MQIIH and a
 * MessageDescriptorOnly. getInternalHeader reads the current text into a new MQIIH through
 * getMqiih and writes it to a byte array. getCicsImsObject turns the nested box into a
 * BridgeConfig, separate from the header bytes. The text fields are the only state, and nothing is
 * cached, so every call reflects what is on screen at that moment.
 */
package com.calvovia.mq.panels;

import com.calvovia.swing.PanelUtil;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.BridgeConfig;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.headers.MQIIH;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MqiihMiniPanel extends HeaderPanel implements ActionListener {
    /**
     * Tag passed as the first argument to every DebugLog call in this class.
     */
    private final String logName = "MQIIHMiniPanel";
    /**
     * Display only: setDefaultValues fills it, but getMqiih never reads it, so the written header
     * takes its length from MQIIH itself.
     */
    private JTextField headerLength;
    private JTextField encoding;
    private JTextField codedCharSetId;
    private JTextField format;
    private JTextField flags;
    private JTextField lTermOverride;
    private JTextField mfsMapName;
    private JTextField replyToFormat;
    private JTextField authenticator;
    private JTextField tranInstanceId;
    private JTextField tranState;
    private JTextField commitMode;
    private JTextField securityScope;
    private JTextField imsLlField;
    private JTextField imsZzField;
    private JTextField imsTranCode;
    private JCheckBox convertToAscii;
    private ResourceBundle resources;

    /**
     * Every resources.getString key used here must exist in the bundle, or construction stops with
     * a MissingResourceException.
     */
    public MqiihMiniPanel(ResourceBundle resources) {
        this.resources = resources;
        DebugLog.log(logName, "<init>", "");

        LC lc = new LC();
        AC ac = new AC();
        AC ac1 = new AC();
        // These default constraint objects are reused for the nested panel further down, so both
        // grids start from the same empty constraints.
        this.setLayout(new MigLayout(lc, ac, ac1));
        PanelUtil.setTitle(this, resources.getString("pane.mqiihtitle"));

        this.add(new JLabel(resources.getString("pane.headerlength")));
        this.headerLength = new JTextField("", 8);
        this.headerLength.setEditable(false);
        // Numeric fields sit right-aligned in left-to-right locales and left-aligned otherwise, so
        // digits line up at the trailing edge; the same check is repeated for each numeric field
        // below.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.headerLength.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.headerLength.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.headerLength);

        this.add(new JLabel(resources.getString("pane.encoding")));
        this.encoding = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.encoding.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.encoding.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.encoding);

        this.add(new JLabel(resources.getString("pane.flags")));
        this.flags = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.flags.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.flags.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.flags);

        this.add(new JLabel(resources.getString("pane.transtate")));
        this.tranState = new JTextField("", 4);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.tranState.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.tranState.setHorizontalAlignment(JTextField.LEFT);
        }
        // The "wrap" ends the row after four label and field pairs, so each row holds eight cells;
        // the later "wrap" constraints keep that pattern.
        this.add(this.tranState, "wrap");

        this.add(new JLabel(resources.getString("pane.format")));

        this.format = new JTextField("", 8);
        this.add(this.format);

        this.add(new JLabel(resources.getString("pane.ccsid")));
        this.codedCharSetId = new JTextField("", 8);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.codedCharSetId.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.codedCharSetId.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.codedCharSetId);

        this.add(new JLabel(resources.getString("pane.ltermoverride")));
        this.lTermOverride = new JTextField("", 8);
        this.add(this.lTermOverride);

        this.add(new JLabel(resources.getString("pane.commitmode")));
        this.commitMode = new JTextField("", 4);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.commitMode.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.commitMode.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.commitMode, "wrap");

        this.add(new JLabel(resources.getString("pane.mfsmapname")));
        this.mfsMapName = new JTextField("", 8);
        this.add(this.mfsMapName);

        this.add(new JLabel(resources.getString("pane.replytoformat")));
        this.replyToFormat = new JTextField("", 8);
        this.add(this.replyToFormat);

        this.add(new JLabel(resources.getString("pane.authenticator")));
        this.authenticator = new JTextField("", 8);
        this.add(this.authenticator);

        this.add(new JLabel(resources.getString("pane.securityscope")));
        this.securityScope = new JTextField("", 4);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.securityScope.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.securityScope.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(this.securityScope, "wrap");

        this.add(new JLabel(resources.getString("pane.traninstanceid")));
        this.tranInstanceId = new JTextField("", 16);
        // The transaction instance id field spans two cells because it is wider, and "wrap para"
        // starts the next row after a paragraph gap.
        this.add(this.tranInstanceId, "span 2, wrap para");

        // The fields in this box feed only getCicsImsObject; getMqiih ignores them.
        JPanel imsPanel = new JPanel();
        imsPanel.setLayout(new MigLayout(lc, ac, ac1));
        imsPanel.setBorder(BorderFactory.createTitledBorder(" " + resources.getString("pane.imstranstitle") + " "));
        imsPanel.add(new JLabel("LL:"));
        this.imsLlField = new JTextField("", 5);
        this.imsLlField.setEditable(false);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.imsLlField.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.imsLlField.setHorizontalAlignment(JTextField.LEFT);
        }
        imsPanel.add(this.imsLlField);
        imsPanel.add(new JLabel("ZZ:"));
        this.imsZzField = new JTextField("", 5);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.imsZzField.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            this.imsZzField.setHorizontalAlignment(JTextField.LEFT);
        }
        imsPanel.add(this.imsZzField);
        imsPanel.add(new JLabel(resources.getString("pane.imstrancode") + ":"));
        this.imsTranCode = new JTextField("", 12);
        imsPanel.add(this.imsTranCode, "wrap");
        this.convertToAscii = new JCheckBox(resources.getString("cb.converttoascii"));
        // actionPerformed only logs, so ticking the box has no immediate effect; its state is read
        // only when getCicsImsObject runs.
        this.convertToAscii.addActionListener(this);
        imsPanel.add(this.convertToAscii, "span 6");

        // Spanning eight cells makes the box cover the full width of the four label and field
        // pairs above it.
        this.add(imsPanel, "span 8, wrap");

        // This is applied after every child has been added, so it reaches all of them, including
        // the nested box.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
    }

    /**
     * Only encoding, CCSID, format, flags, reply-to format, commit mode and security scope are set
     * here. The other editable fields keep whatever text they already hold, so calling this does
     * not clear a user's LTerm, MFS map name, authenticator or instance id.
     */
    @Override
    public void setDefaultValues() {
        DebugLog.log(logName, "setDefaultValues", "");
        MQIIH mqiih = new MQIIH();
        MessageDescriptorOnly md = new MessageDescriptorOnly();

        this.headerLength.setText(Integer.toString(mqiih.getStrucLength()));
        this.encoding.setText("" + md.getEncoding());
        this.codedCharSetId.setText("" + md.getCharacterSet());
        // The trailing space makes the value eight characters long, but getMqiih trims it again
        // before passing it to setFormat.
        this.format.setText("MQIMSVS ");
        this.flags.setText("0");
        this.replyToFormat.setText("MQIMSVS ");
        this.commitMode.setText("0");
        this.securityScope.setText("C");
    }

    /**
     * Builds the header from the current fields, then serializes it into memory. An IOException
     * from write is only logged, so the caller gets whatever bytes were written before the
     * failure, possibly none.
     */
    @Override
    public byte[] getInternalHeader() {
        DebugLog.log(logName, "getInternalHeader", "");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MQIIH iih = this.getMqiih();

        try {
            iih.write(dos);
        } catch (IOException ioe) {
            DebugLog.log(logName, "getInternalHeader", "MQIIHPanel: getByteData : " + ioe.getMessage());
        }
        // DataOutputStream does not buffer, so toByteArray already holds everything write produced
        // without a flush.
        return baos.toByteArray();
    }

    /**
     * Each text is trimmed before use. The numeric fields go through parseIntOrDefault with 273,
     * -2 and 0 as fallbacks. For example, an encoding of " 546 " becomes "546" before parsing.
     */
    private MQIIH getMqiih() {
        DebugLog.log(logName, "getMQIIH", "");
        MQIIH mqiih = new MQIIH();

        mqiih.setEncoding(StringUtils.parseIntOrDefault(this.encoding.getText().trim(), 273));
        mqiih.setCodedCharSetId(StringUtils.parseIntOrDefault(this.codedCharSetId.getText().trim(), -2));
        mqiih.setFlags(StringUtils.parseIntOrDefault(this.flags.getText().trim(), 0));
        mqiih.setFormat(this.format.getText().trim());
        mqiih.setLTermOverride(this.lTermOverride.getText().trim());
        mqiih.setMFSMapName(this.mfsMapName.getText().trim());

        mqiih.setReplyToFormat(this.replyToFormat.getText().trim());
        mqiih.setAuthenticator(this.authenticator.getText().trim());
        // getBytes uses the platform default charset, so the instance id bytes depend on the JVM's
        // default encoding.
        mqiih.setTranInstanceId(this.tranInstanceId.getText().trim().getBytes());

        // Only the first character of each one-character field is used: "AB" sets 'A', and an
        // empty field leaves the value a new MQIIH starts with.
        String str = this.tranState.getText().trim();
        if (str.length() >= 1) {
            mqiih.setTranState(str.charAt(0));
        }
        str = this.commitMode.getText().trim();
        if (str.length() >= 1) {
            mqiih.setCommitMode(str.charAt(0));
        }
        str = this.securityScope.getText().trim();
        if (str.length() >= 1) {
            mqiih.setSecurityScope(str.charAt(0));
        }

        return mqiih;
    }

    /**
     * The flag is ignored; the method exists only to satisfy HeaderPanel.
     */
    @Override
    public void setWrapText(boolean flag) {
        DebugLog.log(logName, "setWrapText", "");
        // no scrolling panes on this panel so do nothing
    }

    /**
     * The LL field is not read here. ZZ is parsed with a fallback of 0 and passed to setPriority.
     * The checkbox drives setEnabled. The trimmed transaction code is passed to padRight with a
     * space and 9.
     */
    public BridgeConfig getCicsImsObject() {
        DebugLog.log(logName, "getCICSIMSObject", "");
        BridgeConfig imsBridge = new BridgeConfig('I');

        int i = StringUtils.parseIntOrDefault(this.imsZzField.getText().trim(), 0);
        // The cast keeps only the low 16 bits, so an entry of 70000 becomes 4464 (70000 - 65536).
        imsBridge.setPriority((short) i);
        imsBridge.setEnabled(this.convertToAscii.isSelected());
        imsBridge.setText(StringUtils.padRight(this.imsTranCode.getText().trim(), " ", 9));
        return imsBridge;
    }

    /**
     * Receives the checkbox events registered in the constructor and only logs them.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        DebugLog.log(logName, "actionPerformed", "");
    }
}
