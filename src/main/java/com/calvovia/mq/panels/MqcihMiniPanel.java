package com.calvovia.mq.panels;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.swing.PanelUtil;
import com.calvovia.diff.StringUtils;
import com.calvovia.mq.BridgeConfig;
import com.calvovia.mq.MessageDescriptorOnly;
import com.ibm.mq.headers.MQCIH;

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
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing the CICS bridge header (MQCIH).
 */
public class MqcihMiniPanel extends HeaderPanel implements ActionListener
{
	private final String panelName = "MQCIHMiniPanel";
	
	private JTextField			headerLength;
	private JTextField			version;
	private JTextField			encoding;
	private JTextField			codedCharSetId;
	private JTextField			format;
	private JTextField			flags;
	private JTextField			returnCode;
	private JTextField			compCode;
	private JTextField			reason;
	private JTextField			uowControl;
	private JTextField			getWaitInterval;
	private JTextField			linkType;
	private JTextField			outputDataLength;
	private JTextField			facilityKeepTime;
	private JTextField			adsDescriptor;
	private JTextField			conversationalTask;
	private JTextField			taskEndStatus;
	private JTextField			facility;
	private JTextField			function;
	private JTextField			abendCode;
	private JTextField			authenticator;
	private JTextField			replyToFormat;
	private JTextField			remoteSysId;
	private JTextField			remoteTransId;
	private JTextField			transactionId;
	private JTextField			facilityLike;
	private JTextField			attentionId;
	private JTextField			startCode;
	private JTextField			cancelCode;
	private JTextField			nextTransactionId;
	private JTextField			cursorPosition;
	private JTextField			errorOffset;
	private JTextField			inputItem;
	private JCheckBox			convertToAscii;
	private ResourceBundle   	bundle;
	
	
	public MqcihMiniPanel(ResourceBundle bundle1)
	{
		super();
		
        DebugLog.log(panelName, "<init>", "");

		this.bundle = bundle1;
		
		LC lc = new LC();
		AC columnConstraints = new AC();
		AC rowConstraints = new AC();

		setLayout(new MigLayout(lc, columnConstraints, rowConstraints));
		
		PanelUtil.setPanelTitle(this, bundle1.getString("pane.mqcihtitle"));

		JLabel jlabel = new JLabel(bundle1.getString("pane.headerlength"));

		add(jlabel);
		headerLength = new JTextField("", 4);
		headerLength.setEditable(false);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			headerLength.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			headerLength.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(headerLength);
		version = new JTextField("2", 4);

		jlabel = new JLabel(bundle1.getString("pane.encoding"));
		add(jlabel);
		encoding = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
		    encoding.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			encoding.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(encoding);

		jlabel = new JLabel(bundle1.getString("pane.flags"));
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

		jlabel = new JLabel(bundle1.getString("pane.getwaitinterval"));
		add(jlabel);
		getWaitInterval = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			getWaitInterval.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			getWaitInterval.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(getWaitInterval, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.format"));
		add(jlabel);
		format = new JTextField("", 4);
		add(format);

		jlabel = new JLabel(bundle1.getString("pane.ccsid"));
		add(jlabel);
		codedCharSetId = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			codedCharSetId.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			codedCharSetId.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(codedCharSetId);

		jlabel = new JLabel(bundle1.getString("pane.uowcontrol"));
		add(jlabel);
		uowControl = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			uowControl.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			uowControl.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(uowControl);

		jlabel = new JLabel(bundle1.getString("pane.outputdatalength"));
		add(jlabel);
		outputDataLength = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			outputDataLength.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			outputDataLength.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(outputDataLength, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.returncode"));
		add(jlabel);
		returnCode = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			returnCode.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			returnCode.setHorizontalAlignment(SwingConstants.LEFT);
		}

		add(returnCode);
		jlabel = new JLabel(bundle1.getString("pane.compcode") + ":");
		add(jlabel);
		compCode = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			compCode.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			compCode.setHorizontalAlignment(SwingConstants.LEFT);
		}

		add(compCode);
		jlabel = new JLabel(bundle1.getString("pane.reason") + ":");
		add(jlabel);
		reason = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			reason.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			reason.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		add(reason);

		jlabel = new JLabel(bundle1.getString("pane.facilitykeeptime"));
		add(jlabel);
		facilityKeepTime = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			facilityKeepTime.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			facilityKeepTime.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(facilityKeepTime, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.startcode"));
		add(jlabel);
		startCode = new JTextField("", 4);
		
		add(startCode);
		
		jlabel = new JLabel(bundle1.getString("pane.cancelcode"));
		add(jlabel);
		cancelCode = new JTextField("", 4);
		add(cancelCode);

		jlabel = new JLabel(bundle1.getString("pane.cursorposition"));
		add(jlabel);
		cursorPosition = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			cursorPosition.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			cursorPosition.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(cursorPosition);

		jlabel = new JLabel(bundle1.getString("pane.erroroffset"));
		add(jlabel);
		errorOffset = new JTextField("", 4);

		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			errorOffset.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			errorOffset.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(errorOffset, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.abendcode"));
		add(jlabel);
		abendCode = new JTextField("", 4);
		add(abendCode);

		jlabel = new JLabel(bundle1.getString("pane.function"));
		add(jlabel);
		function = new JTextField("", 4);
		add(function);

		jlabel = new JLabel(bundle1.getString("pane.authenticator"));
		add(jlabel);
		authenticator = new JTextField("", 7);
		add(authenticator);
		
		jlabel = new JLabel(bundle1.getString("pane.conversationaltask"));
		add(jlabel);
		conversationalTask = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			conversationalTask.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			conversationalTask.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(conversationalTask, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.linktype"));
		add(jlabel);
		linkType = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			linkType.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			linkType.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(linkType);
		
		jlabel = new JLabel(bundle1.getString("pane.attentionid"));
		add(jlabel);
		attentionId = new JTextField("", 4);
		add(attentionId);

		jlabel = new JLabel(bundle1.getString("pane.facility"));
		add(jlabel);
		facility = new JTextField("", 7);
		add(facility);

		jlabel = new JLabel(bundle1.getString("pane.nexttransactionid"));
		add(jlabel);
		nextTransactionId = new JTextField("", 4);
		add(nextTransactionId, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.remotesysid"));
		add(jlabel);
		remoteSysId = new JTextField("", 4);
		add(remoteSysId);

		jlabel = new JLabel(bundle1.getString("pane.facilitylike"));
		add(jlabel);
		facilityLike = new JTextField("", 4);
		add(facilityLike);

		jlabel = new JLabel(bundle1.getString("pane.replytoFormat"));
		add(jlabel);
		replyToFormat = new JTextField("", 7);
		add(replyToFormat);

		jlabel = new JLabel(bundle1.getString("pane.taskendstatus"));
		add(jlabel);
		taskEndStatus = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			taskEndStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			taskEndStatus.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(taskEndStatus, "wrap");

		jlabel = new JLabel(bundle1.getString("pane.remotetransid"));
		add(jlabel);
		remoteTransId = new JTextField("", 4);
		add(remoteTransId);

		jlabel = new JLabel(bundle1.getString("pane.inputitem"));
		add(jlabel);
		inputItem = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			inputItem.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			inputItem.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(inputItem);

		jlabel = new JLabel(bundle1.getString("pane.adsdescriptor"));
		add(jlabel);
		adsDescriptor = new JTextField("", 4);
		
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			adsDescriptor.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		else
		{
			adsDescriptor.setHorizontalAlignment(SwingConstants.LEFT);
		}
		add(adsDescriptor);

		jlabel = new JLabel(bundle1.getString("pane.transactionid"));
		add(jlabel);
		transactionId = new JTextField("", 4);
		add(transactionId, "wrap");

		JPanel cicsConfig = new JPanel();
		cicsConfig.setLayout(new MigLayout(lc, columnConstraints, rowConstraints));
		cicsConfig.setBorder(BorderFactory.createTitledBorder(" " + bundle1.getString("pane.cicsdata") + " "));

		//---- convertToAscii ----
		convertToAscii = new JCheckBox(bundle1.getString("cb.converttoascii"));
		convertToAscii.addActionListener(this);
		convertToAscii.setActionCommand("Convert");
		cicsConfig.add(convertToAscii, "span 4");

		add(cicsConfig, "span 8, wrap");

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

		MQCIH mqcih = new MQCIH();
        MessageDescriptorOnly md = new MessageDescriptorOnly();
        
        headerLength.setText(Integer.toString(mqcih.getStrucLength()));
		
		version.setText("2");
		encoding.setText(md.getEncoding() + "");
		codedCharSetId.setText("819");
		flags.setText("0");
		returnCode.setText("0");
		compCode.setText("0");

		uowControl.setText("0");
		getWaitInterval.setText("-2");
		linkType.setText("1");
		outputDataLength.setText("-1");
		facilityKeepTime.setText("0");

		adsDescriptor.setText("0");
		conversationalTask.setText("0");
		taskEndStatus.setText("0");

		cursorPosition.setText("0");
		errorOffset.setText("0");

		inputItem.setText("0");
	}

	@Override
	public byte[] getInternalHeader()
	{
        DebugLog.log(panelName, "getInternalHeader", "");
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		MQCIH mqcih = buildMqcih();
		
		try
		{
			mqcih.write(dos);
		}
		catch (IOException ioe)
		{
	        DebugLog.log(panelName, "getInternalHeader", "getByteData : " + ioe.getMessage());
		}

		return baos.toByteArray();
	}

	/**
	 * Builds an MQCIH from the field values
	 */
	private MQCIH buildMqcih()
	{
        DebugLog.log(panelName, "getMQCIH", "");
        
		MQCIH mqcih = new MQCIH();

		mqcih.setVersion(StringUtils.parseIntOrDefault(version.getText().trim(), 2));
		mqcih.setEncoding(StringUtils.parseIntOrDefault(encoding.getText().trim(), 273));
		mqcih.setCodedCharSetId(StringUtils.parseIntOrDefault(codedCharSetId.getText().trim(), -2));
		mqcih.setFlags(StringUtils.parseIntOrDefault(flags.getText().trim(), 0));
		mqcih.setReturnCode(StringUtils.parseIntOrDefault(returnCode.getText().trim(), 0));
		mqcih.setCompCode(StringUtils.parseIntOrDefault(compCode.getText().trim(), 0));
		mqcih.setReason(StringUtils.parseIntOrDefault(reason.getText().trim(), 0));

		mqcih.setUOWControl(StringUtils.parseIntOrDefault(uowControl.getText().trim(), 273));
		mqcih.setGetWaitInterval(StringUtils.parseIntOrDefault(getWaitInterval.getText().trim(), -2));
		mqcih.setLinkType(StringUtils.parseIntOrDefault(linkType.getText().trim(), 1));
		mqcih.setOutputDataLength(StringUtils.parseIntOrDefault(outputDataLength.getText().trim(), -1));
		mqcih.setFacilityKeepTime(StringUtils.parseIntOrDefault(facilityKeepTime.getText().trim(), 0));

		mqcih.setADSDescriptor(StringUtils.parseIntOrDefault(adsDescriptor.getText().trim(), 0));
		mqcih.setConversationalTask(StringUtils.parseIntOrDefault(conversationalTask.getText().trim(), 0));
		mqcih.setTaskEndStatus(StringUtils.parseIntOrDefault(taskEndStatus.getText().trim(), 0));

		mqcih.setCursorPosition(StringUtils.parseIntOrDefault(cursorPosition.getText().trim(), 0));
		mqcih.setErrorOffset(StringUtils.parseIntOrDefault(errorOffset.getText().trim(), 0));
		
		mqcih.setInputItem(StringUtils.parseIntOrDefault(inputItem.getText().trim(), 0));
		
		mqcih.setFormat(format.getText().trim());
		String tmpFacility = facility.getText().trim();
		
		if ("".equals(tmpFacility))
		{
			tmpFacility = "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000";
		}
		else
		{
			// pad the facility out to 8 characters
			tmpFacility = StringUtils.padRight(tmpFacility, " ", 8);
		}
		
		mqcih.setFacility(tmpFacility.getBytes());
		mqcih.setFunction(function.getText().trim());
		mqcih.setAbendCode(abendCode.getText().trim());
		mqcih.setAuthenticator(authenticator.getText().trim());
		mqcih.setReplyToFormat(replyToFormat.getText().trim());
		mqcih.setRemoteSysId(remoteSysId.getText().trim());
		mqcih.setRemoteTransId(remoteTransId.getText().trim());
		mqcih.setTransactionId(transactionId.getText().trim());
		mqcih.setFacilityLike(facilityLike.getText().trim());
		mqcih.setAttentionId(attentionId.getText().trim());
		mqcih.setStartCode(startCode.getText().trim());
		mqcih.setCancelCode(cancelCode.getText().trim());
		mqcih.setNextTransactionId(nextTransactionId.getText().trim());

		return mqcih;
	}

	@Override
	public void setWrapText(boolean wrapText)
	{
        DebugLog.log(panelName, "setWrapText", "");
	}

	public BridgeConfig getCicsImsObject()
	{
        DebugLog.log(panelName, "getCICSIMSObject", "");
		
		return new BridgeConfig('C', convertToAscii.isSelected());
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		DebugLog.log(panelName, "actionPerformed", "");
	}
}
