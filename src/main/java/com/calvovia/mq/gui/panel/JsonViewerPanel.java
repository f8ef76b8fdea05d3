/*
 * Wraps a TextEditorPanel that holds a message body as plain text. setStringData puts the text in
 * and then sets loaded. After that, JsonDocListener turns each document change into a dirty flag
 * and a build call on the host dialog. getBytes2 and getMessageData hand the text back as bytes,
 * and actionPerformed forwards toolbar events to the editor.
 */
package com.calvovia.mq.gui.panel;

import com.ibm.mq.MQMessage;

import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.attributes.BaseAttributes;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class JsonViewerPanel extends MsgPanelAbstract implements ActionListener
{
	private final   String   panelName = "JSONViewerPanel";
	private final   boolean  canEdit;
	private Class<?>         contextClass;
	/**
	 * Receives build calls from JsonDocListener and is passed to the editor as its parent.
	 */
	BaseDialog               host;
    /**
     * Stays false until the first setStringData, so the listener ignores the text that call
     * writes; resetDefaults leaves it set.
     */
    boolean                  loaded = false;
	private ResourceBundle   resources;

	/**
	 * Constructor
	 * 
	 * @param canEdit if the panel can be edited or not
	 * @param context the Class context
	 * @param parent the parent dialog
	 * @param rBundle ResourceBundle with all labels
	 */
	public JsonViewerPanel(boolean canEdit, Class<?> context, BaseDialog parent, ResourceBundle rBundle)
	{
		this.canEdit = canEdit;
		this.contextClass = context;
		this.host = parent;
		this.resources = rBundle;
		
    	DebugLog.log(panelName, "<init>",  "");
        
    	LC wrap = new LC();
    	wrap.fill();
    	AC column = new AC();
    	AC row = new AC();
        
    	setLayout(new MigLayout(wrap, column, row));

		JsonDocListener docListener = new JsonDocListener(this);
    	
    	textComponent = new TextEditorPanel(canEdit, false, false, resources, context, parent);
    	// The listener is attached to the editor's document, so every edit there is seen once
    	// loaded is true.
    	textComponent.getTextArea().getDocument().addDocumentListener(docListener);
        add(textComponent, new CC().spanY().growY(100.0F).spanX().growX().pushY().minWidth("500").minHeight("400"));

        // Orientation follows the default locale and is applied to this panel and all its
        // children.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        else
        	applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	}

	/**
	 * Set the message data in this panel as a String
	 *
	 * @param data the message data in this panel as a String
	 */
	public void setStringData(String data)
	{
    	DebugLog.log(panelName, "setStringData",  "");
		
		textComponent.getTextArea().setText(data);
    	// The caret is moved to the start so the view opens at the top of the text.
    	textComponent.getTextArea().setCaretPosition(0);
    	
    	// Set after setText so that the first load is not reported as an edit. On later calls
    	// loaded is already true, so the replacement does count as an edit.
    	loaded = true;
	}
	
	/* (non-Javadoc)
	 * @see MsgPanelAbstract#getBytes2()
	 */
	@Override
	public byte[] getBytes2()
	{
		DebugLog.log(panelName, "getByteArrayData",  "");
		
		// String.getBytes() encodes with the platform default charset.
		return textComponent.getTextArea().getText().getBytes();
	}
	
	public byte[] getMessageData()
	{
		DebugLog.log(panelName, "getMessageData",  "");
		 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput dos = new DataOutputStream(baos);
		
		try
		{
			// DataOutput.writeBytes keeps only the low eight bits of each char, so the result
			// differs from getBytes2 for characters above 255. A ByteArrayOutputStream does not
			// throw, so the catch only logs.
			dos.writeBytes(textComponent.getTextArea().getText());
			baos.flush();   
		} 
		catch (IOException ioe)
		{
			DebugLog.log(panelName, "getMessageData", "Error: " + ioe.getMessage());
		}
		
		return baos.toByteArray();
	}
	
	@Override
	public void resetDefaults()
    {
        DebugLog.log(panelName, "setDefaultValues",  "");

        // Only the message and the body text are reset. Because loaded stays true, the clear
        // reaches the listener and calls build.
        message = new MQMessage();
        textComponent.getTextArea().setText("");
        textComponent.getTextArea().setCaretPosition(0);
    }

	/* (non-Javadoc)
	 * @see MsgPanelAbstract#setWrapText(boolean)
	 */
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
		
		// actionCmd is used only for logging; the event itself goes unchanged to the editor.
		textComponent.actionPerformed(e);
	}

	@Override
	public void setMessage(MQMessage msg, BaseAttributes options)
    {
    }

	@Override
	public MQMessage buildMessage(MessageDescriptorOnly msgDescriptor, ArrayList namedProperties)
	{
		return new MQMessage();
	}

	@Override
	public String getText2()
	{
		return "";
	}
}
