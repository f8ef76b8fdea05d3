/*
 * Edits an MQDH header and its message body as a Swing form. setMessage parses the header from an
 * incoming MQMessage into text fields and shows the message data in a text editor. buildMessage
 * reverses this: it turns the field text into an MQDH and writes it ahead of the editor text in a
 * new message. One DirtyTracker listens on most fields and on the editor, and once setMessage has
 * set loaded it flags the panel dirty and asks the callback dialog to rebuild on every change.
 * XmlViewerAction4 opens an XML tree view of the editor text and can write formatted XML back into
 * it.
 */
package com.calvovia.mq.gui.panel;

import com.calvovia.diff.StringUtils;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.preferences.UserCommonPreferences;
import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQDH;
import com.ibm.mq.headers.MQDataException;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class MqdhPanel extends MsgPanelAbstract 
                     implements ActionListener {
    private final String logTag = "MQDHPanel";
    private final boolean readOnly;
    private Class ownerClass = null;
    /**
     * Dialog that DirtyTracker asks to build() on each edit, and the owner of the XML viewer
     * dialog; package-private so both helpers can reach it.
     */
    BaseDialog callback = null;

    private JTextField  structLength = null;
    private JTextField  version = null;
    private JTextField  encoding = null;
    private JTextField  codedCharSetId = null;
    private JTextField  format = null;
    private JTextField  flags = null;
    private JTextField  putMsgRecFields = null;
    private JTextField  putMsgRecOffset = null;
    private JTextField  recsPresent = null;
    private JTextField  objectRecOffset = null;

    /**
     * Stays false until setMessage has filled the form, so DirtyTracker ignores the text set
     * during the first load; it is never cleared here.
     */
    boolean loaded = false;
    
    private ResourceBundle messages;
    
	/**
	 * MigLayout places components in the order they are added, so label/field pairs fill a row
	 * until a "wrap" constraint starts the next one; reordering the add calls reorders the form.
	 */
	public MqdhPanel(final boolean readOnly
			       , Class ownerClass
			       , BaseDialog callback
			       , ResourceBundle res 
			       , final boolean showFindAndReplace) {
		super();
		
        this.readOnly = readOnly;
        this.ownerClass = ownerClass;
        this.callback = callback;
        this.messages = res;
        
        DebugLog.log(logTag, "<init>", "");
        
        LC lc = new LC();
        lc.fill();
        
        AC ac = new AC();
        AC ar = new AC();
        this.setLayout(new MigLayout(lc, ac, ar));

        // Preferences keyed by ownerClass; the only setting read here is whether the editor shows
        // a gutter.
        UserCommonPreferences prefs = new UserCommonPreferences(ownerClass);
        
        // One tracker instance is shared by every listened field and by the editor, so any of them
        // can mark the panel dirty.
        DirtyTracker d_tracker = new DirtyTracker(this);
        
        PanelUtil.addHeading(this, res.getString("pane.mqdhtitle"));
        
        JLabel label = new JLabel(res.getString("pane.headerlength"));
        this.add(label);

        // Read-only because getMQDH never reads this field; the length shown comes from the parsed
        // header or from a default MQDH.
        structLength = new JTextField("", 4);
        structLength.setEditable(false);
        structLength.getDocument().addDocumentListener(d_tracker);
		// Numbers align to the trailing edge, right in left-to-right locales and left otherwise;
		// the same check is repeated for each numeric field.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			structLength.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	structLength.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(structLength);

        // the version is not used
        version = new JTextField("1", 4);

        JLabel label3 = new JLabel(res.getString("pane.encoding"));
        this.add(label3);

        encoding = new JTextField("", 4);
        encoding.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			encoding.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	encoding.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(encoding);
        
        JLabel label6 = new JLabel(res.getString("pane.flags"));
        this.add(label6);

        flags = new JTextField("", 4);
        flags.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			flags.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	flags.setHorizontalAlignment(JTextField.LEFT);
        }
        // "wrap" ends the first row after three label/field pairs; the later rows hold two pairs
        // each.
        this.add(flags, "wrap");

        JLabel label2 = new JLabel(res.getString("pane.format"));
        this.add(label2);

        // Format holds text rather than a number, so it keeps the default alignment and gets a
        // wider 8-column field.
        format = new JTextField("", 8);
        format.getDocument().addDocumentListener(d_tracker);
        this.add(format);
        
        JLabel label4 = new JLabel(res.getString("pane.ccsid"));
        this.add(label4);

        codedCharSetId = new JTextField("", 4);
        codedCharSetId.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			codedCharSetId.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	codedCharSetId.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(codedCharSetId, "wrap");

        JLabel label7 = new JLabel(res.getString("pane.recspresent") + ":");
        this.add(label7);

        recsPresent = new JTextField("", 4);
        recsPresent.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			recsPresent.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	recsPresent.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(recsPresent);
        
        JLabel label8 = new JLabel(res.getString("pane.objectRecOffset") + ":");
        this.add(label8);

        objectRecOffset = new JTextField("", 4);
        objectRecOffset.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			objectRecOffset.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	objectRecOffset.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(objectRecOffset, "wrap");

        //
        // PutMessageRecord Section
        //
        PanelUtil.addHeading(this, res.getString("pane.putmsgrec"));

        JLabel label9 = new JLabel(res.getString("pane.fields"));
        this.add(label9);

        putMsgRecFields = new JTextField("", 4);
        putMsgRecFields.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			putMsgRecFields.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	putMsgRecFields.setHorizontalAlignment(JTextField.LEFT);
        }
        this.add(putMsgRecFields);

        JLabel label11 = new JLabel(res.getString("tp.offset") + ":");
        this.add(label11);

        putMsgRecOffset = new JTextField("", 4);
        putMsgRecOffset.getDocument().addDocumentListener(d_tracker);
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			putMsgRecOffset.setHorizontalAlignment(JTextField.RIGHT);
        } else {
        	putMsgRecOffset.setHorizontalAlignment(JTextField.LEFT);
        }
        // "wrap para" ends the row and adds paragraph spacing before the message data label.
        this.add(putMsgRecOffset, "wrap para");
        
        //
        // Put message data in text area
        //
        JLabel label10 = new JLabel(res.getString("popup.messagedata") + ":");
        this.add(label10);

		// add a button to show XMLViewer
		ImageRolloverButton xmlButton = new ImageRolloverButton("images/16/tree.png"
				                                   , res.getString("tp.tabs.xmlviewer")
				                                   , "ShowXMLViewer"
					                               , new XmlViewerAction4(this)
						                           , true
						                           , new Dimension(28, 28));
		this.add(xmlButton, "wrap");
			        
        // readOnly reaches only the editor; the header fields other than structLength stay
        // editable either way.
        this.textComponent = new TextEditorPanel(readOnly
        									   , prefs.isShowGutterInMsgEdit()
        		                               , true
        		                               , res
        		                               , ownerClass
        		                               , callback);
        // Edits to the message body count as dirty changes too, which also covers text written
        // back by the XML viewer.
        textComponent.getTextArea().getDocument().addDocumentListener(d_tracker);
        // The editor spans the remaining columns and rows and takes all extra vertical space, with
        // a minimum size of 500 by 360.
        this.add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("360"));
        // This runs after all children are added because applyComponentOrientation reaches only
        // the components present when it is called.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
        	this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
        	this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
	}
	
	@Override
	public void setMessage(MQMessage mqMsg
			             , BaseAttributes options) {
		DebugLog.log(logTag, "setMQMessage", "");
		
		// Message and options are stored before parsing, so they stay set even if the header
		// cannot be read.
		this.message = mqMsg;
		this.options = options;
		
        try {
			// Rewinds so the header is parsed from the start of the message rather than from
			// wherever an earlier read stopped.
			mqMsg.seek(0);
	    	// Constructing the MQDH from the message reads the header fields out of it.
	    	MQDH obj = new MQDH(mqMsg);
	    	
            structLength.setText(Integer.toString(obj.getStrucLength()));      
            version.setText(Integer.toString(obj.getStrucLength()));      
            encoding.setText(Integer.toString(obj.getEncoding()));
            codedCharSetId.setText(Integer.toString(obj.getCodedCharSetId()));
            format.setText(obj.getFormat());
            flags.setText(Integer.toString(obj.getFlags()));
            putMsgRecFields.setText(Integer.toString(obj.getPutMsgRecFields()));
            recsPresent.setText(Integer.toString(obj.getRecsPresent()));
            objectRecOffset.setText(Integer.toString(obj.getObjectRecOffset()));
            putMsgRecOffset.setText(Integer.toString(obj.getPutMsgRecOffset()));
	        
	        // The body text comes from the inherited getDataAsStringWithFormat, given the Format
	        // value of the parsed header.
	        String data = getDataAsStringWithFormat(obj.getFormat());
	        textComponent.getTextArea().setText(data);     
	        // Puts the caret at the start so long message data is shown from its top.
	        textComponent.getTextArea().setCaretPosition(0);
		} catch (MQDataException e) {
			DebugLog.log(logTag, "setMQMessage", "CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
		} catch (IOException e) {
			DebugLog.log(logTag, "setMQMessage", "Error: " + e.getMessage());
		}
        
        // Set after every setText call, so the updates from the first load do not mark the panel
        // dirty; on later loads loaded is already true, and those updates do.
        loaded = true;
	}
	
	/**
	 * Fills the form for a new, empty message: header length from a default MQDH, encoding from a
	 * default descriptor, CCSID 819, and zero for flags, put record fields, records present and
	 * the put record offset.
	 */
	@Override
	public void resetDefaults() {
		DebugLog.log(logTag, "setDefaultValues", "");
		
		this.message = new MQMessage();
    	MQDH obj = new MQDH();
    	MessageDescriptorOnly mdo = new MessageDescriptorOnly();
    	
        structLength.setText(Integer.toString(obj.getStrucLength()));      
        version.setText("1");      
        encoding.setText(mdo.getEncoding() + "");
        codedCharSetId.setText(819 + "");
        flags.setText(0 + "");
        putMsgRecFields.setText(0 + "");
        recsPresent.setText(0 + "");
        putMsgRecOffset.setText(0 + "");
	}
	
	/**
	 * Always builds a new message: descriptor fields from mdo, then the MQDH made from the form,
	 * then the editor text. A failed write is logged, and the partly written message is still
	 * returned.
	 */
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly mdo
			                    , ArrayList namedProperties) 
	{
		DebugLog.log(logTag, "getMQMessage", "");
		
		this.message = new MQMessage();
		mdo.copyTo(message);
		
    	MQDH mqdh = getMQDH();
    	try {
			// The header is written before the body so it comes first in the message data.
			mqdh.write(message);
		} catch (IOException e) {
			DebugLog.log(logTag, "getMQMessage", "Error: " + e.getMessage());
		}
    	
        try {
			// MQMessage.writeString encodes the text with the message's characterSet.
			message.writeString(textComponent.getTextArea().getText());
		} catch (IOException e) {
			DebugLog.log(logTag, "getMQMessage", "(2): " + e.getMessage());
		}
        
        // A null list means no named properties are added.
        if (namedProperties != null) {
        	addNamedProperties(namedProperties);
        }
        
  	    return this.message;
	}
	
	@Override
	public String getText2() {
		DebugLog.log(logTag, "getStringData", "");
		return (textComponent.getTextArea().getText());
	}
	
	@Override
	public byte[] getBytes2() {
		DebugLog.log(logTag, "getByteArrayData", "");
		// String.getBytes() with no argument encodes with the platform default charset, not a
		// charset from the header.
		return (textComponent.getTextArea().getText().getBytes());
	}
	
	@Override
	public void setWrapText(boolean flag) {
		DebugLog.log(logTag, "setWrapText", "");
		textComponent.getTextArea().setLineWrap(flag);
	}

	/**
	 * Builds a header from the field text. Each numeric field is trimmed and parsed, with the
	 * second argument as the fallback, so an empty encoding field gives 273, an empty CCSID field
	 * gives -2 and other empty fields give 0. Header length and version are not taken from the
	 * form.
	 */
	private MQDH getMQDH() {
		DebugLog.log(logTag, "getMQDH", "");
		MQDH mqdh = new MQDH();
		mqdh.setEncoding(StringUtils.parseIntOrDefault(encoding.getText().trim(), 273));
		mqdh.setCodedCharSetId(StringUtils.parseIntOrDefault(codedCharSetId.getText().trim(), -2));
		mqdh.setFlags(StringUtils.parseIntOrDefault(flags.getText().trim(), 0));		
		mqdh.setPutMsgRecFields(StringUtils.parseIntOrDefault(putMsgRecFields.getText().trim(), 0));		
		mqdh.setRecsPresent(StringUtils.parseIntOrDefault(recsPresent.getText().trim(), 0));
		mqdh.setObjectRecOffset(StringUtils.parseIntOrDefault(objectRecOffset.getText().trim(), 0));
		mqdh.setPutMsgRecOffset(StringUtils.parseIntOrDefault(putMsgRecOffset.getText().trim(), 0));
		// Trimmed, so leading or trailing spaces in the field are not passed to setFormat.
		mqdh.setFormat(format.getText().trim());
		return mqdh;
	}

	/**
	 * Works out the action command, taking it from the ToolbarButton when that is the source, and
	 * logs it; nothing else is done with it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource(); 
		String actionCmd = e.getActionCommand();		
		if (source instanceof ToolbarButton) {
	        DebugLog.log(logTag, "actionPerformed", ((ToolbarButton)source).getText() + " - MyCButton!!!");
	        actionCmd = ((ToolbarButton)source).getActionCommand();            
		} 
		DebugLog.log(logTag, "actionPerformed", "actionCmd=" + actionCmd);		
	}
}
