/*
 * Edits an MQ message whose data begins with an RFH2 header: six text fields hold the fixed header
 * values, one text area per folder string holds each folder, and a TextEditorPanel holds the body
 * that follows. setMessage parses an existing message into these components, and setFolders builds
 * the same folder and body layout from plain strings. One of them must run before buildMessage,
 * setWrapText or actionPerformed, since those read folderAreas. buildMessage goes the other way:
 * it turns the fields and non-blank folders back into an MQRFH2, then writes that header and the
 * body text into a new MQMessage. XmlViewerAction7 reads and writes folderAreas by index.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.attributes.BaseAttributes;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.preferences.UserCommonPreferences;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQDataException;
import com.ibm.mq.headers.MQRFH2;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MQRFH2Panel extends MsgPanelAbstract implements ActionListener
{
	private final String logTag = "MQRFH2Panel";
	
	/**
	 * Passed through to the TextEditorPanel created for the body.
	 */
	private final boolean formatted;

	/**
	 * Used to load UserCommonPreferences and handed on to the body editor.
	 */
	private Class<?> contextClass;
	
	BaseDialog settings;
	
	/**
	 * The header length field is read-only and buildMQRFH2 never reads it; the length written
	 * comes from the MQRFH2 object itself.
	 */
	private JTextField headerLengthField;
	private JTextField encodingField;
	private JTextField ccsidField;
	private JTextField formatField;
	private JTextField flagsField;
	private JTextField nameValueCcsidField;
	
	/**
	 * One area per folder, in header order, so an index here matches the folderIndex given to each
	 * XmlViewerAction7; null until setMessage or setFolders has run.
	 */
	JTextArea[] folderAreas;
    private boolean wrapText = true;
    /**
     * Set at the end of setMessage even when parsing failed.
     */
    boolean messageLoaded = false;

    private ResourceBundle resources;
    
    public MQRFH2Panel(boolean formatted, Class<?> contextClass, BaseDialog settings, ResourceBundle resources)
    {
    	this.formatted = formatted;
    	this.contextClass = contextClass;
    	this.settings = settings;
      	this.resources = resources;
    	
        DebugLog.log(logTag, "<init>", "");        
        // Components flow left to right and a "wrap" constraint ends a row, giving three
        // label/field pairs per header row.
        LC lc = new LC().fill();
        AC primeColumnAC = new AC();
        AC secondColumnAC = new AC();
        setLayout(new MigLayout(lc, primeColumnAC, secondColumnAC));
        
        // Attached to every editable header field; the header length field gets none because it
        // cannot be edited.
        Rfh2DocListener documentListener = new Rfh2DocListener(this);
              
        PanelUtil.setTitle(this, resources.getString("pane.mqrfh2title"));              

        // ---------------- The fields
        
        JLabel headerLengthLabel = new JLabel(resources.getString("pane.headerlength"));
        add(headerLengthLabel);
        headerLengthField = new JTextField("", 8);
        headerLengthField.setEditable(false);
        // Numeric fields are right-aligned in left-to-right locales and left-aligned otherwise;
        // the format field keeps the default alignment.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	headerLengthField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	 headerLengthField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(headerLengthField);
        
        JLabel encodingLabel = new JLabel(resources.getString("pane.encoding"));
        add(encodingLabel);        
        encodingField = new JTextField("", 8);
        encodingField.getDocument().addDocumentListener(documentListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	encodingField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	encodingField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(encodingField);

        JLabel flagsLabel = new JLabel(resources.getString("pane.flags"));
        add(flagsLabel);
        flagsField = new JTextField("", 8);
        flagsField.getDocument().addDocumentListener(documentListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	flagsField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	 flagsField.setHorizontalAlignment(JTextField.LEFT);      	
        }
        add(flagsField, "wrap");
        
        JLabel formatLabel = new JLabel(resources.getString("pane.format"));
        add(formatLabel);
        formatField = new JTextField("", 8);
        formatField.getDocument().addDocumentListener(documentListener);
        add(formatField);
        
        JLabel ccsidLabel = new JLabel(resources.getString("pane.ccsid"));
        add(ccsidLabel);        
        ccsidField = new JTextField("", 8);
        ccsidField.getDocument().addDocumentListener(documentListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	ccsidField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	ccsidField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(ccsidField);
        
        JLabel nameValueCcsidLabel = new JLabel(resources.getString("pane.namevalueccsid"));
        add(nameValueCcsidLabel);
        nameValueCcsidField = new JTextField("", 8);
        nameValueCcsidField.getDocument().addDocumentListener(documentListener);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	nameValueCcsidField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	nameValueCcsidField.setHorizontalAlignment(JTextField.LEFT);
        }
        // Ends the second header row and leaves a gap of 10 before the folder rows.
        add(nameValueCcsidField, "wrap 10");
        
      	// Orientation is applied to the header rows added up to this point.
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
    public void setMessage(MQMessage msg, BaseAttributes attrs)
	{          
        DebugLog.log(logTag, "setMQMessage", "");
        this.message = msg;
        this.options = attrs;

        UserCommonPreferences prefs = new UserCommonPreferences(contextClass);
        
        Rfh2DocListener documentListener = new Rfh2DocListener(this);
        
        try 
        {
            // Rewinds so the MQRFH2 constructor reads the header from the start of the data,
            // wherever an earlier read left the cursor.
            msg.seek(0);       	
        	MQRFH2 rfh2 = new MQRFH2(msg);
            headerLengthField.setText(Integer.toString(rfh2.getStrucLength()));
            encodingField.setText(Integer.toString(rfh2.getEncoding()));
            ccsidField.setText(Integer.toString(rfh2.getCodedCharSetId()));
            formatField.setText(rfh2.getFormat());
            flagsField.setText(Integer.toString(rfh2.getFlags()));
            nameValueCcsidField.setText(Integer.toString(rfh2.getNameValueCCSID()));
            String[] folderStrings = rfh2.getFolderStrings();
            // Sized to the folder count so slot i lines up with the XmlViewerAction7 created for
            // folder i.
            folderAreas = new JTextArea[folderStrings.length];
            for (int i=0; i< folderStrings.length; i++)
            {
            	JTextArea new_folderArea = new JTextArea();
            	DebugLog.log(logTag, "setMQMessage", "folder: " + folderStrings[i]);

            	// --- get the name of the folder 
            	
                String tag_name = "";
            	// The label name is the text between the first character and the first '>':
            	// "<usr><color>red</color></usr>" has '>' at 4, substring(1, 4) gives "usr", and
            	// the label reads "USR" plus the folder label text.
            	if (folderStrings[i].indexOf('>') != -1)
            	{
            		// add one to the beginning index for removing <
            		tag_name = folderStrings[i].substring(1, folderStrings[i].indexOf('>'));
            	}
            	else
            	{
            		// Without any '>' the whole folder string becomes the name.
            		tag_name = folderStrings[i];
            	}
            	JLabel folderLabel = new JLabel (tag_name.toUpperCase() + " " + resources.getString("lbl.folder") + ":"); 
            	add(folderLabel);
               	// The XML button ends the label row, so the folder's text area gets a row of its
               	// own.
               	add(new ImageRolloverButton("images/16/tree.png", resources.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new XmlViewerAction7(this, i), true, new Dimension(28, 28)), "wrap");
        	
            	new_folderArea = new JTextArea(folderStrings[i]);
            	new_folderArea.getDocument().addDocumentListener(documentListener);
            	new_folderArea.setLineWrap(true);
            	// Both Calvovia.Font.Fixed.Width properties must be set; a missing or
            	// non-numeric size throws NumberFormatException here.
            	new_folderArea.setFont(new java.awt.Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"), java.awt.Font.PLAIN, 
                       Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()));

            	// Each folder spans the full width, at least 500 wide and 35 high, with a gap of
            	// 10 before the next row.
            	add(new JScrollPane(new_folderArea, 
      					 	 	  	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      					 	 	  	JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new CC().spanX().growX().minWidth("500").minHeight("35").wrap("10"));
            	
            	folderAreas[i] = new_folderArea;            	
            }
            
        	// The body label and its XML button follow every folder row.
        	add(new JLabel(resources.getString("popup.messagedata") + ":"));
        	add(new ImageRolloverButton("images/16/tree.png", resources.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new Rfh2XmlAction(this), true, new Dimension(28, 28)), "wrap");
         	        	
            // --- add the component that contains the string body
            
            textComponent = new TextEditorPanel(formatted, prefs.isShowGutterInMsgEdit(), true, resources, contextClass, settings);
            textComponent.getTextArea().getDocument().addDocumentListener(documentListener);
            add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250"));                        
            // The format named inside the RFH2 header, not the one passed in the descriptor,
            // decides how the remaining data is turned into text.
            textComponent.getTextArea().setText(getDataAsStringWithFormat(rfh2.getFormat()));
            // Places the caret at the start so the body opens scrolled to the top.
            textComponent.getTextArea().setCaretPosition(0);
        }
        catch (MQDataException e)
        {
            DebugLog.log(logTag, "setMQMessage", "CC="+e.completionCode+" : RC="+e.reasonCode + " : " + e.getMessage());            
        }
        catch (IOException e) 
        {
            DebugLog.log(logTag, "setMQMessage", "Error: " + e.getMessage());
        }
        // Reached even after an exception, in which case only the fields filled before the failure
        // hold values and later components may be missing.
        messageLoaded = true;        
    }

    @Override
    public void resetDefaults()
    {
        DebugLog.log(logTag, "setDefaultValues", "");
        
        // Only the header fields are reset; folder areas and the body editor keep their contents.
        message = new MQMessage();
        MQRFH2 rfh2 = new MQRFH2();
        MessageDescriptorOnly md = new MessageDescriptorOnly();
        
        // Length of an MQRFH2 with no folders.
        headerLengthField.setText(Integer.toString(rfh2.getStrucLength()));
        encodingField.setText(""+md.getEncoding());
        ccsidField.setText(""+md.getCharacterSet());
        // Padded with spaces to eight characters, the fixed width of an MQ format name.
        formatField.setText("MQSTR   ");
        flagsField.setText("0");
        // 1208 is the UTF-8 CCSID.
        nameValueCcsidField.setText("1208");
    }
    
    /**
     * Builds the folder rows and an empty body editor from the given strings without any message;
     * header fields are left as they are.
     */
    public void setFolders(String[] folders)
    {
        DebugLog.log(logTag, "setFolders", "");
        UserCommonPreferences prefs = new UserCommonPreferences(contextClass);
        
        Rfh2DocListener documentListener = new Rfh2DocListener(this);
        
        folderAreas = new JTextArea[folders.length];

        for (int i=0; i< folders.length; i++)
        {
           	JTextArea new_folderArea = new JTextArea();
        	DebugLog.log(logTag, "setFolders", "folder: " + folders[i]);

        	// --- get the name of the folder 
        	
            String tag_name = "";
        	if (folders[i].indexOf('>') != -1)
        	{
        		// add one to the beginning index for removing <
        		tag_name = folders[i].substring(1, folders[i].indexOf('>'));
        	}
        	else
        	{
        		// Here a string with no '>' loses only its first character, so "<usr" becomes
        		// "usr".
        		tag_name = folders[i].substring(1);
        	}
        	JLabel folderLabel = new JLabel (tag_name.toUpperCase() + " " + resources.getString("lbl.folder") + ":"); 
        	add(folderLabel);
           	add(new ImageRolloverButton("images/16/tree.png", resources.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new XmlViewerAction7(this, i), true, new Dimension(28, 28)), "wrap");
    	
        	new_folderArea = new JTextArea(folders[i]);
        	new_folderArea.getDocument().addDocumentListener(documentListener);
        	new_folderArea.setLineWrap(true);
        	new_folderArea.setFont(new java.awt.Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"), java.awt.Font.PLAIN, 
                   Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()));

        	add(new JScrollPane(new_folderArea, 
      					 	 	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
      					 	 	JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new CC().spanX().growX().minWidth("500").minHeight("35").wrap("10"));
        	
        	folderAreas[i] = new_folderArea;            	
        }
        
    	add(new JLabel(resources.getString("popup.messagedata") + ":"));
    	add(new ImageRolloverButton("images/16/tree.png", resources.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new Rfh2XmlAction(this), true, new Dimension(28, 28)), "wrap");

        // --- add the component that contains the string body
        
        textComponent = new TextEditorPanel(formatted, prefs.isShowGutterInMsgEdit(), true, resources, contextClass, settings);
        textComponent.getTextArea().getDocument().addDocumentListener(documentListener);
        add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250"));                        
        textComponent.getTextArea().setText("");
        textComponent.getTextArea().setCaretPosition(0);
    }

    @Override
    public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList list)
    {
        DebugLog.log(logTag, "getMQMessage", "");
        
        // Each call starts a new message and replaces the inherited message field.
        message = new MQMessage();

        // The descriptor is copied before anything is written, so its fields, including the
        // character set that writeString uses for the body, are already set.
        md.copyTo(message);
        
        MQRFH2 rfh2 = buildMQRFH2();

        try 
        {
            // The header is written before the body so the data reads RFH2 first; on an
            // IOException the failure is only logged and the partly written message is still
            // returned.
            rfh2.write(message);
        }
        catch (IOException e) 
        {
            DebugLog.log(logTag, "getMQMessage", "(2): " + e.getMessage());
        }

        try 
        {
            message.writeString(textComponent.getTextArea().getText());
        }
        catch (IOException e) 
        {
            DebugLog.log(logTag, "getMQMessage", "(3): " + e.getMessage());
        }
        
        // Named properties are added only when a list is given; a null list skips them.
        if (list != null)
        {
        	addNamedProperties(list);
        }
        
        return message;
    }

    @Override
    public String getText2()
    {
        DebugLog.log(logTag, "getStringData", "");
        return textComponent.getTextArea().getText();    	
    }
    
    @Override
    public byte[] getBytes2()
    {
        DebugLog.log(logTag, "getByteArrayData", "");
        // Encodes with the platform default charset, not the message character set that
        // buildMessage uses.
        return textComponent.getTextArea().getText().getBytes();
    }
    
    /**
     * Builds the header from the current field text on each call.
     */
    private MQRFH2 buildMQRFH2()
    {
        DebugLog.log(logTag, "getMQRFH2", "");
        
        MQRFH2 rfh2 = new MQRFH2();

        // An empty or unusable field gets the default passed as the second argument: 273 for
        // encoding, -2 for CCSID, 0 for flags and 1208 for the name/value CCSID.
        rfh2.setEncoding(StringUtils.parseIntOrDefault(encodingField.getText().trim(), 273));
        rfh2.setCodedCharSetId(StringUtils.parseIntOrDefault(ccsidField.getText().trim(), -2));
        rfh2.setFormat(formatField.getText().trim());
        rfh2.setFlags(StringUtils.parseIntOrDefault(flagsField.getText().trim(), 0));
        rfh2.setNameValueCCSID(StringUtils.parseIntOrDefault(nameValueCcsidField.getText().trim(), 1208));     
        
        // --- set the folder(s)
        
        int folder_count = 0;
        // Two passes: first count the folders whose trimmed text is non-empty, then copy them, so
        // blank areas are dropped. With three areas and the middle one blank, the array has length
        // 2 and holds areas 0 and 2.
        for (JTextArea f : folderAreas)
        {
        	if (f.getText().trim().length() > 0)
        	{
        		++folder_count;
        	}
        }
        
        String[] folders = new String[folder_count]; 
        int i = 0;
        for (JTextArea f : folderAreas)
        {
        	if (f.getText().trim().length() > 0)
        	{
        		// The untrimmed text is stored; trimming is only the emptiness test.
        		folders[i++] = f.getText();
        	}
        }

        try
		{
			// If this fails the header is returned without folders.
			rfh2.setFolderStrings(folders);
		}
		catch (IOException e)
		{
			DebugLog.log(logTag, "getMQRFH2", e.getMessage());			
		}
		
        return rfh2;
    }

    @Override
    public void setWrapText(boolean wrap_flag)
    {
        DebugLog.log(logTag, "setWrapText", "");
        this.wrapText = wrap_flag; 
        
        // Applies the new setting to every folder area and to the body editor.
        for (JTextArea f : folderAreas)
        {
        	f.setLineWrap(this.wrapText);
        }    	
        textComponent.getTextArea().setLineWrap(this.wrapText);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        String actionCmd = ae.getActionCommand();

        // For toolbar buttons the command is read from the button itself.
        if (source instanceof ToolbarButton) 
        {              
            ToolbarButton mb = (ToolbarButton) source;
            DebugLog.log(logTag, "actionPerformed", mb.getText() + " - MyCButton!!!");
            actionCmd = mb.getActionCommand();
        }
        DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);
        
        // Every event goes to the body editor first, whatever its command.
        textComponent.actionPerformed(ae);
 
        // On "Wrap" the flag is toggled and the folder areas are updated here.
        if (actionCmd.equals("Wrap"))
        {
            wrapText = !wrapText;
            for (JTextArea f : folderAreas)
            {
            	f.setLineWrap(wrapText);
            }
        }
    }    
}
