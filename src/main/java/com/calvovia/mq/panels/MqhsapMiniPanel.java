/*
 * Lets a user type the fields of an SAP header into a grid of text fields and turns them into
 * bytes. setDefaultValues fills the numeric and format fields with starting values.
 * getInternalHeader calls buildMqhsap, which reads every text field into a new SapHeader and
 * serialises it into a byte array. The text fields are the only state these methods share, so an
 * edit takes effect at the next getInternalHeader call.
 */
package com.calvovia.mq.panels;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.PanelUtil;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.SapHeader;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MqhsapMiniPanel extends HeaderPanel implements ActionListener
{
	/**
	 * Used as the source tag on every DebugLog call in this class.
	 */
	private final String panelName = "MQHSAPMiniPanel";

	private JTextField		headerLength;
	private JTextField		encoding;
	private JTextField		flags;
	private JTextField		hostName;
	private JTextField		format;
	private JTextField		ccsid;
	private JTextField		systemNumber;
	private JTextField		client;
	private JTextField		userId;
	private JTextField		password;
	private JTextField		language;
	/**
	 * Shown in the ccsid field by setDefaultValues.
	 */
	private int				defaultCcsid			= -2;
	private ResourceBundle	resourceBundle;
	
	
	/**
	 * Components are added in grid order: each label is followed by its field, and an add with
	 * "wrap" closes the row. The first two rows hold four label/field pairs and the last row holds
	 * three, so moving one add call shifts every later cell.
	 */
	public MqhsapMiniPanel(ResourceBundle resourceBundle)
	{
		super();
		
		this.resourceBundle = resourceBundle;
		
        DebugLog.log(panelName, "<init>", "");

		LC lc = new LC();
		AC columnConstraints = new AC();
		AC rowConstraints = new AC();

		setLayout(new MigLayout(lc, columnConstraints, rowConstraints));
        
        PanelUtil.setPanelTitle(this, resourceBundle.getString("pane.mqhsaptitle"));

		JLabel jlabel = new JLabel(resourceBundle.getString("pane.headerlength"));
		add(jlabel);

		headerLength = new JTextField("", 8);
		// Read-only, so its text comes only from setDefaultValues.
		headerLength.setEditable(false);
		
		// Numeric fields are aligned to the trailing edge: right for left-to-right locales and
		// left for right-to-left ones.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			headerLength.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			headerLength.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(headerLength);

		jlabel = new JLabel(resourceBundle.getString("pane.encoding"));
		add(jlabel);

		encoding = new JTextField("", 8);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			encoding.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			encoding.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(encoding);

		jlabel = new JLabel(resourceBundle.getString("pane.flags"));
		add(jlabel);

		flags = new JTextField("", 4);
	
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			flags.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			flags.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(flags);

		jlabel = new JLabel(resourceBundle.getString("pane.hostname") + ":");
		add(jlabel);
		hostName = new JTextField("", 8);
		add(hostName, "wrap");

		jlabel = new JLabel(resourceBundle.getString("pane.format"));
		add(jlabel);
		format = new JTextField("", 8);
		add(format);

		jlabel = new JLabel(resourceBundle.getString("pane.ccsid"));
		add(jlabel);
		ccsid = new JTextField("", 8);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			ccsid.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{

			ccsid.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(ccsid);

		jlabel = new JLabel(resourceBundle.getString("pane.systemnumber") + ":");
		add(jlabel);
		systemNumber = new JTextField("", 4);
	
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			systemNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			systemNumber.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(systemNumber);
		
		jlabel = new JLabel(resourceBundle.getString("pane.client") + ":");
		add(jlabel);
		client = new JTextField("", 8);
		add(client, "wrap");

		jlabel = new JLabel(resourceBundle.getString("tp.userid"));
		add(jlabel);
		userId = new JTextField("", 8);
		add(userId);

		jlabel = new JLabel(resourceBundle.getString("pane.password") + ":");
		add(jlabel);
		password = new JTextField("", 8);
		add(password);

		jlabel = new JLabel(resourceBundle.getString("pane.language") + ":");
		add(jlabel);
		language = new JTextField("", 4);
		add(language, "wrap");

		// Runs after all children are added, because applyComponentOrientation reaches only the
		// components already in the container.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
		else
        {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}

	/**
	 * Initializes data members
	 */
	@Override
	public void setDefaultValues()
	{
        DebugLog.log(panelName, "setDefaultValues", "");

        MessageDescriptorOnly md = new MessageDescriptorOnly();
        // A fixed 108 is shown here; it is not taken from SapHeader.
        headerLength.setText(Integer.toString(108));
		encoding.setText(md.getEncoding() + "");
		ccsid.setText(defaultCcsid + "");
		
		// Eight characters with trailing spaces. buildMqhsap trims them, so "MQSTR" is what
		// reaches setFormat.
		format.setText("MQSTR   ");
		flags.setText("0");
		
		// hostName, client, userId, password and language are not touched here, so they keep
		// whatever text they already had.
		systemNumber.setText("00");
	}
	
	/**
	 * Builds the array of bytes that make an MQHSAP object
	 */
	@Override
	public byte[] getInternalHeader()
	{
        DebugLog.log(panelName, "getInternalHeader", "");
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		SapHeader mqhsap = buildMqhsap();
		
		// DataOutputStream writes straight into baos without buffering. On an IOException the
		// exception is only logged, and the bytes written before the failure are still returned,
		// which may be an empty array.
		try
		{
			mqhsap.writeToStream(dos);
		}
		catch (IOException ioe)
		{
	        DebugLog.log(panelName, "getInternalHeader", "MQHSAPPanel: getByteData : " + ioe.getMessage());
		}
		
		return baos.toByteArray();
	}

	/**
	 * Builds a new SapHeader on each call from the current field text, trimming every value first.
	 * Numeric text goes through parseIntOrDefault with the second argument as its default; for
	 * example, an encoding field of " 546 " becomes "546" before parsing, and 273 is the default
	 * passed for encoding.
	 */
	private SapHeader buildMqhsap()
	{
        DebugLog.log(panelName, "getMQHSAP", "");
        
		SapHeader mqhsap = new SapHeader();
		
		mqhsap.setEncoding(StringUtils.parseIntOrDefault(encoding.getText().trim(), 273));
		mqhsap.setFlags(StringUtils.parseIntOrDefault(ccsid.getText().trim(), -2));
		mqhsap.setSequenceNumber(StringUtils.parseIntOrDefault(flags.getText().trim(), 0));
		mqhsap.setFormat(format.getText().trim());
		mqhsap.setClient(client.getText().trim());
		mqhsap.setLanguage(language.getText().trim());
		mqhsap.setUserId(userId.getText().trim());
		mqhsap.setPassword(password.getText().trim());
		mqhsap.setHostName(hostName.getText().trim());
		mqhsap.setSystemNumber(systemNumber.getText().trim());
		
		return mqhsap;
	}

	/**
	 * Only logs; wrapText has no effect on this panel.
	 */
	@Override
	public void setWrapText(boolean wrapText)
	{
        DebugLog.log(panelName, "setWrapText", "");
	}

	/**
	 * Only logs the event; no field is changed.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
        DebugLog.log(panelName, "actionPerformed", "");
	}
}
