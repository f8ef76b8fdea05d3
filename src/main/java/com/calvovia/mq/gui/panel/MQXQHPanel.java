/*
 * Edits a transmission-queue message made of an MQXQH header, the MQMD inside it and a text
 * payload. setMessage parses the header, keeps its embedded descriptor in messageDescriptor and
 * shows the payload decoded by that descriptor's format. After that, edits mark the panel dirty
 * through MQXQHDocListener. The update button opens an EditMDDialog on that descriptor. When the
 * panel is not editable, ConfirmEditAction stores the dialog's result in confirmedDescriptor.
 * buildMessage writes the header, then the confirmed or loaded descriptor, then the payload text,
 * in that order. XmlViewerAction shares the text area for the XML tree view.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.swing.ToolTipButton;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.searchmqmd.EditMDDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.preferences.UserCommonPreferences;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQXQH;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MQXQHPanel extends MsgPanelAbstract implements ActionListener
{
	private final String	panelName = "MQXQHPanel";

	/**
	 * Package-visible because ConfirmEditAction reads it; it also decides whether the descriptor
	 * editor gets that callback.
	 */
	final boolean			editable;
	private Class			messageClass;
	
	private String			descriptorTitle;
	
    BaseDialog				host;

	// MQXQH vars
	private JTextField		remoteQNameField;
	private JTextField		remoteQMgrField;
	private JButton         updateButton; // for update the MQMD
			
    // we have to track when the document is loaded
	boolean					loaded = false;
	
	// the MQMD embedded in the MQXQH
	private MessageDescriptorOnly messageDescriptor = null;
	
	// this is the MQMD passed back from the callback of update MQMD
	MessageDescriptorOnly		 confirmedDescriptor = null;
	
	// the dialog for update the MQMD
	EditMDDialog     	editorDialog;	

	private ResourceBundle	messages;
    
    /**
     * MQXQHPanel
     * 
     * @param editable
     */
    public MQXQHPanel(boolean editable, Class messageClass, String descriptorTitle, BaseDialog dlg, ResourceBundle messages)
    {
        this.editable = editable;
        this.messageClass = messageClass;
        this.descriptorTitle = descriptorTitle;
        this.host = dlg;
        this.messages = messages;
                
        DebugLog.log(panelName, "<init>", "");


        LC lc = new LC();
        lc.fill();
        AC acCol = new AC();
        AC acRow = new AC();
        
        this.setLayout(new MigLayout(lc, acCol, acRow));

        // Supplies the user's gutter preference for the payload editor built below.
        UserCommonPreferences ucp = new UserCommonPreferences(messageClass);
        
        MQXQHDocListener docListener = new MQXQHDocListener(this);
         
        PanelUtil.setTitle(this, messages.getString("pane.mqxqhtitle"));
        
        this.add(new JLabel(messages.getString("pane.remoteqname")), "span 2");
        remoteQNameField = new JTextField("", 25);
        remoteQNameField.getDocument().addDocumentListener(docListener);
        this.add(remoteQNameField, "wrap");

        this.add(new JLabel(messages.getString("pane.remoteqmgrname")), "span 2");
        remoteQMgrField = new JTextField("", 25);
        remoteQMgrField.getDocument().addDocumentListener(docListener);
        this.add(remoteQMgrField, "wrap para");
        
        // display the MQMD 
        PanelUtil.setTitle(this, messages.getString("dialog.messagedescriptortitle"));
        this.add(new JLabel(messages.getString("dialog.messagedescriptortitle")));
        // Registers this panel as its listener, so a click reaches actionPerformed and opens the
        // descriptor editor.
        this.updateButton = new ToolTipButton(messages.getString("button.update"), this, true);
        this.add(updateButton, "wrap para");
        
        this.add( new JLabel(messages.getString("popup.messagedata") + ":") );
        // The "ShowXMLViewer" command is what XmlViewerAction checks for before opening the tree
        // dialog.
        this.add(new ImageRolloverButton("images/16/tree.png", messages.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new XmlViewerAction(this), true, new Dimension(28,28)), "wrap");
        
        // The inherited text component is created here and takes the editable flag. Its document
        // gets the same listener so payload edits also rebuild.
        textComponent = new TextEditorPanel(editable, ucp.isShowGutterInMsgEdit(), true, messages, messageClass, dlg);
        textComponent.getTextArea().getDocument().addDocumentListener(docListener);
        
        // The payload editor spans the remaining rows and columns and grows into extra space, with
        // a minimum of 500 by 250.
        this.add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250"));
 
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
    public void setMessage(MQMessage msg, BaseAttributes opts)
	{
		DebugLog.log(panelName, "setMQMessage", "");

		message = msg;
		options = opts;
		
		try 
		{
			// Rewinds so the MQXQH is read from the first byte.
			message.seek(0);
			
			MQXQH xqh = new MQXQH(message);					
			// Trimmed because the header's queue names are fixed-length and blank-padded.
			remoteQNameField.setText(xqh.getRemoteQName().trim());
			remoteQMgrField.setText(xqh.getRemoteQMgrName().trim());

			// Kept as the descriptor that is shown, edited and written back when no confirmed
			// descriptor exists.
			messageDescriptor = new MessageDescriptorOnly(xqh.getMsgDesc());
			
			// set the message data
			textComponent.getTextArea().setText(getDataAsStringWithFormat(messageDescriptor.getFormat()));			
			textComponent.getTextArea().setCaretPosition(0);			
		}
		catch (MQDataException e) 
		{
			DebugLog.log(panelName, "setMQMessage", "CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "setMQMessage", "Error: " + e.getMessage());
		}
		// Set after the fields and payload are filled, so the first load does not mark the panel
		// dirty. It is set even when parsing threw.
		loaded = true; // indicate that the message has been loaded.
	}
    
	@Override
	public void resetDefaults()
	{
		DebugLog.log(panelName, "setDefaultValues", "");

		message = new MQMessage();
		messageDescriptor = new MessageDescriptorOnly();
		textComponent.getTextArea().setText("");	
		textComponent.getTextArea().setCaretPosition(0);		
	}

	@Override
	public MQMessage buildMessage(MessageDescriptorOnly mdo, ArrayList properties)
	{		
		DebugLog.log(panelName, "getMQMessage", "");
		
		message = new MQMessage();

		// The caller's descriptor goes onto the outer message; the embedded one is written
		// separately below.
		mdo.copyTo(message);
		
		MQXQH xqh = getMQXQH();
		try {
			// The writes run in order at the message's cursor: header, then descriptor, then
			// payload. Each write logs its own IOException and the later steps still run.
			xqh.write(message);
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "getMQMessage", "(2): " + e.getMessage());
		}
		
		// put the MQMD into the message (use the updated MQMD if not null)
		try
		{
			// A descriptor confirmed through the edit dialog takes precedence over the one parsed
			// in setMessage.
			if (confirmedDescriptor != null)								
			{
				confirmedDescriptor.writeToMessage(message);							
			}
			else
			{
				messageDescriptor.writeToMessage(message);
			}
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "getMQMessage", "(3): " + e.getMessage());
		}
		
		// put the payload into the message
		try 
		{
			// The whole editor text is written as one string after the descriptor.
			message.writeString(textComponent.getTextArea().getText());
		}
		catch (IOException e) 
		{
			DebugLog.log(panelName, "getMQMessage", "(4): " + e.getMessage());
		}
		
		// add any named properties to the message
		if (properties != null)
		{
			this.addNamedProperties(properties);
		}
		
		return message;
	}

	@Override
	public String getText2() 
	{
		DebugLog.log(panelName, "getStringData", "");
		return textComponent.getTextArea().getText();
	}
	
	@Override
	public byte[] getBytes2()
	{
		DebugLog.log(panelName, "getByteArrayData", "");
		return textComponent.getTextArea().getText().getBytes();
	}
	
	private MQXQH getMQXQH()
	{
		DebugLog.log(panelName, "getMQXQH", "");
	
		// Only the two remote names come from the form; all other MQXQH fields keep their
		// defaults.
		MQXQH mqxqh = new MQXQH();
		mqxqh.setRemoteQName(remoteQNameField.getText().trim());
		mqxqh.setRemoteQMgrName(remoteQMgrField.getText().trim());
			
		return mqxqh;
	}    

	@Override
	public void setWrapText(boolean wrap)
	{
		DebugLog.log(panelName, "setWrapText", "");
		textComponent.getTextArea().setLineWrap(wrap);
	}		
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	Object obj = e.getSource();
    	String actionCmd = e.getActionCommand();
    	
    	if (obj instanceof ToolbarButton)
    	{
    		DebugLog.log(panelName, "actionPerformed", ((ToolbarButton)obj).getText() + " - MyCButton!!!");
    		actionCmd = ((ToolbarButton)obj).getActionCommand();
    	}
    	DebugLog.log(panelName, "actionPerformed", "actionCmd=" + actionCmd);
    	
    	if (obj == updateButton)
    	{
    		// ready to edit the MQMD
    		editorDialog = new EditMDDialog(editable, messageClass, messages, host, null);
    		// A new dialog is made on every click, seeded with the descriptor from the last
    		// setMessage or resetDefaults.
    		editorDialog.setMDOnly(messageDescriptor, descriptorTitle);
    		editorDialog.setQueueFlag(true);
    		
    		// The confirm callback is attached only for a non-editable panel, so only then does
    		// confirmedDescriptor get set.
    		if (!editable)
    		{
        		editorDialog.setCallBackListener(new ConfirmEditAction(this));
    		}
    		editorDialog.setVisible(true);
    		editorDialog.addDocksToCWArea();
    		
    		// Returns so the update click is not also passed to the text editor.
    		return;
    	}
    	
    	// let the text editor handle it
		textComponent.actionPerformed(e);
    } 
}
