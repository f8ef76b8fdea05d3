/*
 * Shared base for the message data panels: holds the MQ message being shown or built, the editor
 * panel that displays its body, a dirty flag and the display options. Subclasses load a message
 * through setMessage, which must set message and options before the string readers here run. They
 * make a new message through buildMessage, which must assign message before calling
 * addNamedProperties to copy user properties onto it. isDirty joins the flag with the editor's own
 * modified state, and getMessageBytes reads the whole body from offset zero.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.attributes.BaseAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.jms.JmsSynonyms;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.NamedProperty;
import com.calvovia.swing.TextEditorPanel;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;

import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Base class for the message data panels.
 */
public abstract class MsgPanelAbstract extends JPanel implements ActionListener 
{
	private final String logTag = "MsgPanelAbstract";
	
	/**
	 * Message being viewed or built; addNamedProperties, getMessageBytes and the string readers
	 * all act on it, so it must be set before any of them is called.
	 */
	protected MQMessage message    = null;

	protected TextEditorPanel textComponent;
	/**
	 * Set by a subclass's document listener; isDirty also checks the text area's own modified
	 * state, so either source counts as an edit.
	 */
	protected boolean dirty = false;
	
	/**
	 * Display options; in the string readers, their enabled state decides whether MQSTR data is
	 * converted with the message's character set.
	 */
	protected BaseAttributes options;
	    
	public abstract void   setMessage(MQMessage message, BaseAttributes options);
	public abstract void   resetDefaults();
	/**
	 * Implementations create a fresh message from the descriptor, the named properties and the
	 * panel's content.
	 */
	public abstract MQMessage buildMessage(MessageDescriptorOnly messageDescriptor, ArrayList namedProperties);
	
	public abstract byte[] getBytes2();
	public abstract String getText2();
	public abstract void   setWrapText(boolean flag);
	
	/* 
	 * Returns true if the data in this panel or its text area has been modified
	 */
    public boolean isDirty() 
    {
        // Header-only panels (TM, WIH, RMH, event) have no text component and so hold no edited
        // data: the viewers then read the original message.
        DebugLog.log(logTag, "isDirty", "");
        
        return (this.textComponent != null && (this.dirty | this.textComponent.getTextArea().isModified()));
    }

    public TextEditorPanel getTextPanel() 
    {
        DebugLog.log(logTag, "getMyJPanelForJTA", "");
        
        return textComponent;
    }
	
    /**
     * Sorts the properties into three groups by name prefix and sets them in the order mcd, then
     * jms, then the rest, keeping list order within each group. Only all-lower or all-upper
     * prefixes match, so "Mcd.x" or "Jms.y" land in the last group. A failed set is logged and
     * skipped, and the remaining properties are still applied. A null list does nothing.
     */
    public void addNamedProperties(ArrayList namedProperties)
    {
        DebugLog.log(logTag, "addNamedProperties", "");
    	
        if (namedProperties != null)
        {
    		ArrayList mcdList = new ArrayList();
    		ArrayList jmsList = new ArrayList();
    		ArrayList otherList = new ArrayList();
    		
    		NamedProperty np = null;
    		for (int i=0; i<namedProperties.size(); i++)
    		{
    			np = (NamedProperty)namedProperties.get(i);
    			String name = np.getName();
    			if (name.startsWith("mcd") || name.startsWith("MCD"))
    			{
    				mcdList.add(np);
    			}
    			else if (name.startsWith("jms") || name.startsWith("JMS"))
    			{
    				jmsList.add(np);
    			}
    			else
    			{
    				otherList.add(np);
    			}
    		}
    		
    		for (int i=0; i<mcdList.size(); i++)
    		{
    			np = (NamedProperty)mcdList.get(i);
        		try 
    	        {
    	    		DebugLog.log(logTag, "addNamedProperties", "np.getName()=" + np.getName());		
        			this.message.setObjectProperty(np.getName(), np.getValue());
    	        } 
    	        catch (MQException mqe) 
    	        {
    	        	DebugLog.log(logTag, "addNamedProperties", "Error: " + mqe.getMessage());	
    	        }
    		}
    		
    		String synonymName = null;
    		for (int i=0; i<jmsList.size(); i++)
    		{
    			np = (NamedProperty)jmsList.get(i);
        		try 
    	        {
    				String jmsName = np.getName();
    	    		DebugLog.log(logTag, "addNamedProperties", "np.getName()=" + jmsName);	
    	    		
        			// A JMS name with an MQ synonym is stored under that synonym; when mapJmsToMq
        			// gives null, the JMS name itself is used.
        			synonymName = JmsSynonyms.mapJmsToMq(jmsName);
        			if (synonymName != null)
        			{
        	    		DebugLog.log(logTag, "addNamedProperties", "synonymName=" + synonymName);	
        				
        				this.message.setObjectProperty(synonymName, np.getValue());
        			}
        			else
        			{
        				this.message.setObjectProperty(np.getName(), np.getValue());
        			}
    	        } 
    	        catch (MQException mqe) 
    	        {
    	        	DebugLog.log(logTag, "addNamedProperties", "Error: " + mqe.getMessage());	
    	        }
    		}
    		
    		for (int i=0; i<otherList.size(); i++)
    		{
    			np = (NamedProperty)otherList.get(i);
        		try 
        		{
    	    		DebugLog.log(logTag, "addNamedProperties", "np.getName()=" + np.getName());		
        			this.message.setObjectProperty(np.getName(), np.getValue());
    	        } 
    	        catch (MQException mqe) 
    	        {
    	        	DebugLog.log(logTag, "addNamedProperties", "Error: " + mqe.getMessage());	
    	        }
    		}
        }
    }
    
    /*
     * Returns the data bytes of the entire MQ message
     */
    public byte[] getMessageBytes() 
    {
        DebugLog.log(logTag, "getMQMessageAsByteArray", "");

        byte[] plain = new byte[0];
        try 
        {
            // Rewinding first makes getDataLength the full body length, whatever earlier reads
            // left the cursor at. If seek fails, the empty array is returned; if readFully fails,
            // the allocated array is returned as it stands.
            message.seek(0);
            plain = new byte[message.getDataLength()];
            message.readFully(plain);
        } 
        catch (EOFException eof) 
        {
            DebugLog.log(logTag, "getMQMessageAsByteArray", "Error: " + eof.getMessage());
        } catch (IOException ioe) {
        	DebugLog.log(logTag, "getMQMessageAsByteArray", "Error: " + ioe.getMessage());
        }

        return plain;
    }
    
    /**
     * Reads from the current position, not from zero, so callers seek first
     * (PlainTextPanel.setMessage does), and getDataLength then gives the bytes left. With options
     * enabled and the space-padded format name "MQSTR   ", the bytes are converted using the
     * message's character set; otherwise they are decoded with the platform default charset. Any
     * read failure yields an empty string.
     */
    protected String getDataAsString()
    {
        DebugLog.log(logTag, "getDataAsString", "");
        
        String textData = null;
        byte[] byteData = null;
        
		try 
		{
			if (options.getEnabled() && "MQSTR   ".equals(message.format))
			{
				textData = message.readStringOfByteLength(message.getDataLength());
			}
			else
			{
				byteData = new byte[message.getDataLength()];
				message.readFully(byteData);
				textData = new String(byteData);
			}
		} 
		catch (IOException e) 
		{
			textData = "";
			DebugLog.log(logTag, "getDataAsString", e.getMessage());
		}
		
        return textData;
    }
    
    /**
     * Works like getDataAsString, except that the format to test comes from the caller rather than
     * from message.format.
     */
    protected String getDataAsStringWithFormat(String msgFormat)
    {
        DebugLog.log(logTag, "getDataAsString", "");
        
        String textData = null;
        byte[] byteData = null;
        
		try 
		{
			if (options.getEnabled() && "MQSTR   ".equals(msgFormat))
			{
				textData = message.readStringOfByteLength(message.getDataLength());
			}
			else
			{
				byteData = new byte[message.getDataLength()];
				message.readFully(byteData);
				textData = new String(byteData);
			}
		} 
		catch (IOException e) 
		{
			textData = "";
			DebugLog.log(logTag, "getDataAsString", e.getMessage());
		}
		
        return textData;
    }
}
