/*
 * Shows an MQ message body as editable or read-only text. The constructor builds a TextEditorPanel
 * inside a MigLayout and attaches a PlainTextDocumentListener, which reports edits to the host
 * dialog only after setMessage has loaded the text. setMessage decodes the body into the editor.
 * buildMessage goes the other way, making a new message from the descriptor, the named properties
 * and the editor text.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.attributes.BaseAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.swing.TextEditorPanel;
import com.ibm.mq.MQMessage;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * This class controls the plain text data panel.
 */
public class PlainTextPanel extends MsgPanelAbstract implements ActionListener
{
	private final String logTag = "PlainTextPanel";
	
	/**
	 * Read by PlainTextDocumentListener; stays false until the first setMessage, so the text
	 * loaded there is not taken as an edit.
	 */
	boolean loaded = false;
	private final boolean editable;
	private Class dataClass;
	/**
	 * Dialog whose build method the listener calls on every edit.
	 */
	BaseDialog host;
	private ResourceBundle bundle;
	
	public PlainTextPanel(boolean isEditable, Class dataClass, BaseDialog host, ResourceBundle bundle)
	{
		this.editable   = isEditable;
		this.dataClass  = dataClass;
		this.host       = host;
		this.bundle     = bundle;
		
		DebugLog.log(logTag, "<init>", "");

		UserCommonPreferences pref = new UserCommonPreferences(dataClass);
		
		LC lc = new LC();
		lc.fill();
		
		AC ac = new AC();
		AC ar = new AC();
		
		setLayout(new MigLayout(lc, ac, ar));
		
		PlainTextDocumentListener myDocListener = new PlainTextDocumentListener(this);

		// Whether the gutter is shown follows the user preferences stored for dataClass.
		this.textComponent = new TextEditorPanel(editable, pref.isShowGutterInMsgEdit(), true, bundle, dataClass, host);
		textComponent.getTextArea().getDocument().addDocumentListener(myDocListener);
		this.add(textComponent, new CC().spanY().growY(100.0F).spanX().growX().pushY().minWidth("500").minHeight("400"));
    	
    	// Layout direction follows the default locale, so the panel is mirrored for right-to-left
    	// languages.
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
	public void setMessage(MQMessage message, BaseAttributes options)
	{
		DebugLog.log(logTag, "setMQMessage", "");
		
		this.message = message;
		this.options = options;

    	try 
    	{
    		// getDataAsString reads from the current position, so the body is rewound first. If
    		// seek fails, the editor keeps its previous text, but loaded is still set.
    		message.seek(0);

    		this.textComponent.getTextArea().setText(getDataAsString());
    		// Putting the caret at zero shows the start of the body rather than its end.
    		this.textComponent.getTextArea().setCaretPosition(0);

    	} 
		catch (IOException e) 
		{
			DebugLog.log(logTag, "setMQMessage", "Error: " + e.getMessage());
		}
		
		loaded = true;
	}
	
	@Override
	public void resetDefaults()
	{
		DebugLog.log(logTag, "setDefaultValues", "");
		
		// loaded is left unchanged, so once a message has been loaded, clearing the text here goes
		// through the document listener like an edit.
		message = new MQMessage();
		this.textComponent.getTextArea().setText("");
		this.textComponent.getTextArea().setCaretPosition(0);
	}
	
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly messageDescriptor, ArrayList namedProperties)
	{
		DebugLog.log(logTag, "getMQMessage", "");

		this.message = new MQMessage();
		// Copying the descriptor first puts its characterSet on the message, which decides below
		// how the text is encoded. this.message must be assigned before addNamedProperties runs,
		// because that method writes to it.
		messageDescriptor.copyTo(message);
		
		if (namedProperties != null)
		{
			addNamedProperties(namedProperties);
		}
		
		try 
		{
			String str = this.textComponent.getTextArea().getText();
    		
			boolean flag = false;
    		// flag turns true at the first character outside Basic Latin (U+0000 to U+007F): "abc"
    		// leaves it false, while "café" sets it at 'é' (U+00E9).
    		for (int i = 0; i < str.length(); i++) 
    		{
    			if (Character.UnicodeBlock.of(str.charAt(i)) != Character.UnicodeBlock.BASIC_LATIN) 
    			{
    				flag = true;
    				break;
    			}
    		}
    		DebugLog.log(logTag, "getMQMessage", "flag=" + flag);
    			
    		// For these character sets the body is always UTF-16 big-endian, whatever flag says.
    		if (message.characterSet == 1200 || message.characterSet == 1201) 
    		{
    			message.write(str.getBytes(StandardCharsets.UTF_16BE));
    		}
    		else
    		{
    			if (flag == true)
    			{
    				// Non-Basic-Latin text is written with writeString, using the message's
    				// declared character set. Text that character set cannot hold keeps the old
    				// platform-charset bytes rather than leaving the body empty.
    				try
    				{
    					message.writeString(str);
    				}
    				catch (CharacterCodingException e)
    				{
    					message.write(str.getBytes());
    				}
    			}
    			else
    			{
    				message.writeString(str);
    			}
    		}
    		
    	} 
    	catch (IOException e) 
    	{
    		// On a write failure the message is still returned, with whatever body had been
    		// written.
    		DebugLog.log(logTag, "getMQMessage", "Error: " + e.getMessage());
    		DebugLog.log(logTag, "getMQMessage", "getCause()=" + e.getCause());
		}
		
		return message;
	}

	@Override
	public String getText2()
	{
		DebugLog.log(logTag, "getStringData", "");
		
		return this.textComponent.getTextArea().getText();
	}
	
	@Override
	public byte[] getBytes2()
	{
		DebugLog.log(logTag, "getByteArrayData", "");

		// Encodes with the platform default charset, not with the message's character set.
		return this.textComponent.getTextArea().getText().getBytes();
	}
	
	@Override
	public void setWrapText(boolean flag)
	{
		DebugLog.log(logTag, "setWrapText", "");

		this.textComponent.getTextArea().setLineWrap(flag);
	}
	
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        Object source = e.getSource();
        String actionCmd = e.getActionCommand();

        if (source instanceof ToolbarButton)
		{  
			DebugLog.log(logTag, "actionPerformed", ((ToolbarButton)source).getText() + " - MyCButton!!!");
			
			// The button's command is read only for the log; the event itself is passed to the
			// editor unchanged.
			actionCmd = ((ToolbarButton)source).getActionCommand();
		}

		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);

		this.textComponent.actionPerformed(e);
    }
}
