/*
 * Displays an IBM MQ dead-letter header and the message body that follows it, and rebuilds a
 * message from them. setMessage parses an MQDLH from the start of the message, fills the read-only
 * header fields and the reason lookups, puts the remaining data in the body editor and then sets
 * loaded; after that, DocumentDirtyListener turns edits into dirty marks. buildMessage writes the
 * stored header and the current editor text into a new message, and resetDefaults swaps in an
 * empty header. MoreButtonListener shows the reason description held in textArea, and
 * XmlViewerAction5 opens the body as an XML tree.
 */
package com.calvovia.mq.gui.panel;

import com.ibm.mq.MQMessage;
import com.ibm.mq.constants.MQConstants;
import com.ibm.mq.headers.MQDLH;
import com.ibm.mq.headers.MQDataException;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.common.LabelledCode;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.ImageRolloverButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.swing.TextEditorPanel;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.mq.FeedbackCodeTable;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;
import com.calvovia.mq.ReasonCodeTable;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.attributes.BaseAttributes;
import com.calvovia.preferences.UserCommonPreferences;

public class MQDLHPanel extends MsgPanelAbstract implements ActionListener
{
    private final String          panelName = "MQDLHPanel";
    private final boolean         readOnly;
    private Class                 contextClass;

    /**
     * Owning dialog. It must also implement ActionListener, because the constructor casts it when
     * building the More button. It receives build() calls from DocumentDirtyListener and is the
     * parent of the More and XML dialogs.
     */
    BaseDialog            owner         = null;
    private JButton				  moreButton	= null;
    /**
     * Holds the long reason or feedback description. It is never added to this panel's layout and
     * is shown only inside MoreButtonListener's dialog.
     */
    JTextArea			  textArea      = null;
    JTextField			  reasonCodeField= null;
    JTextField			  reasonTextField= null;

    private JTextField     destQueueField= null;
    private JTextField     destQMgrField = null;
    private JTextField     encodingField = null;
    private JTextField     ccsidField    = null;
    private JTextField     formatField   = null;

    private JComboBox   	  putApplTypeBox= null;
    private JTextField     putApplNameField= null;
    private JTextField     putDateField  = null;
    private JTextField     putTimeField  = null;

	/**
	 * Stays false until the first setMessage finishes, so the setText calls that fill the fields
	 * during that first load do not mark the panel dirty. Nothing here sets it back to false.
	 */
	boolean loaded = false;
	
    /**
     * Header parsed by setMessage or created empty by resetDefaults. buildMessage writes this
     * object as it is, so one of those two must run before building.
     */
    private MQDLH         dlh;
    private ResourceBundle resources = null;
    
    public MQDLHPanel(boolean readOnly, Class contextClass, BaseDialog owner, ResourceBundle resources)
    {
        super();
        this.readOnly = readOnly;
        this.contextClass = contextClass;
        this.owner = owner;
        this.resources = resources;
        
        final String methodName = "<init>";

        DebugLog.log(panelName, methodName, "");
		
		// fill() lets the grid take all available space. Each row ends at the next component added
		// with wrap.
		LC lc = new LC();
		lc.fill();
		AC ax = new AC();
		AC ay = new AC();

		setLayout(new MigLayout(lc, ax, ay));
        
        UserCommonPreferences up = new UserCommonPreferences(contextClass);

        DocumentDirtyListener dl = new DocumentDirtyListener(this);
        
        @SuppressWarnings("unused")
        Dimension topButtonDimension = new Dimension();
        topButtonDimension.setSize(70, 25);
        
        Dimension topComboBoxDimension = new Dimension();
        topComboBoxDimension.setSize(160, 25);
        
        // The More button's width is the label's measured width plus 55, never below 90. For
        // example, a label measuring 30 gives 85, which is raised to 90, while a label measuring
        // 50 gives 105.
        int size = ButtonSizer.calculateWidth(resources.getString("button.more"), new JButton());
        size += 55;
		if (size < 90)
		{
			size = 90;
		}
        Dimension topButtonDimension2 = new Dimension(size, 25);
		
		PanelUtil.setTitledBorder(this, resources.getString("pane.mqdlhtitle"));

        add(new JLabel(resources.getString("pane.reasoncode")+":"));
        reasonCodeField = new JTextField("", 8);
        reasonCodeField.setEditable(false);
        reasonCodeField.setForeground(Color.blue);
        // The listener is attached even to read-only fields, because setMessage's setText calls
        // fire document events on them. reasonTextField gets no listener.
        reasonCodeField.getDocument().addDocumentListener(dl);
        // Numeric fields align to the trailing edge: right in left-to-right locales, left
        // otherwise.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	reasonCodeField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	reasonCodeField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(reasonCodeField, "wrap");
        
        add(new JLabel(resources.getString("pane.reasontext")));
        reasonTextField = new JTextField("", 25);
        reasonTextField.setEditable(false);
        reasonTextField.setForeground(Color.blue);
        add(reasonTextField, "span 3");

        // The cast throws ClassCastException if the owner does not implement ActionListener.
        moreButton = new ImageButton(resources.getString("button.more"),
        		(ActionListener) owner,
        	    "images/16/three-dots.png",
        	    topButtonDimension2,
        	    true,
        	    "More");
        // The text sits before the icon in reading order: to its left in left-to-right locales, to
        // its right otherwise.
        moreButton.setVerticalTextPosition(SwingConstants.CENTER);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            moreButton.setHorizontalTextPosition(SwingConstants.LEFT);
        }
        else
        {
            moreButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        }

        textArea = new JTextArea();
        moreButton.addActionListener(new MoreButtonListener(this));

        add(moreButton, "span 2, wrap");

        add(new JLabel(resources.getString("pane.destqname")));
        destQueueField = new JTextField("", 25);
        destQueueField.setEditable(false);
        destQueueField.getDocument().addDocumentListener(dl);
        add(destQueueField, "span 3, wrap");
                
        add(new JLabel(resources.getString("pane.destqmgrname")));
        destQMgrField = new JTextField("", 25);
        destQMgrField.setEditable(false);
        destQMgrField.getDocument().addDocumentListener(dl);
        add(destQMgrField, "span 3, wrap");        

        add(new JLabel(resources.getString("pane.putdate")));
        putDateField = new JTextField("", 8);
        putDateField.setEditable(false);
        putDateField.getDocument().addDocumentListener(dl);
        add(putDateField);

        add(new JLabel(resources.getString("pane.puttime")));
        putTimeField = new JTextField("", 8);
        putTimeField.setEditable(false);
        putTimeField.getDocument().addDocumentListener(dl);
        add(putTimeField, "wrap");
        
        add(new JLabel(resources.getString("pane.encoding")));
        encodingField = new JTextField("", 8);
        encodingField.setEditable(false);
        encodingField.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	encodingField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	encodingField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(encodingField);

        add(new JLabel(resources.getString("pane.ccsid")));
        ccsidField = new JTextField("", 8);
        ccsidField.setEditable(false);
        ccsidField.getDocument().addDocumentListener(dl);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
        	ccsidField.setHorizontalAlignment(JTextField.RIGHT);
        }
        else
        {
        	ccsidField.setHorizontalAlignment(JTextField.LEFT);
        }
        add(ccsidField, "wrap");
        
        add(new JLabel(resources.getString("pane.format")));
        formatField = new JTextField("", 8);
        formatField.setEditable(false);
        formatField.getDocument().addDocumentListener(dl);
        add(formatField, "wrap");

        add(new JLabel(resources.getString("pane.putappltype")));
        // The combo starts with the fixed accounting-type table. setMessage may append an extra
        // entry for a put application type the table lacks. The combo has no dirty listener.
        putApplTypeBox = new JComboBox(MqConstantTables.ACCOUNTING_TYPE_VALUES);
        putApplTypeBox.setPreferredSize(topComboBoxDimension);
        add(putApplTypeBox, "span 3, wrap");
        
        add(new JLabel(resources.getString("pane.putapplname")));
        putApplNameField = new JTextField("", 25);
        putApplNameField.setEditable(false);
        putApplNameField.getDocument().addDocumentListener(dl);
        add(putApplNameField, "span 3, wrap");

        add(new JLabel(resources.getString("popup.messagedata")+":"));
        // ShowXMLViewer is passed as the command string that XmlViewerAction5 tests for before
        // opening its dialog.
        add(new ImageRolloverButton("images/16/tree.png", resources.getString("tp.tabs.xmlviewer"), "ShowXMLViewer", new XmlViewerAction5(this), true, new Dimension(28, 28)), "wrap");
        
        // The body editor's document also feeds the dirty listener, so user edits made after
        // loading mark the panel dirty.
        textComponent = new TextEditorPanel(readOnly, up.isShowGutterInMsgEdit(), true, resources, this.contextClass, owner);
        textComponent.getTextArea().getDocument().addDocumentListener(dl);

        // The editor spans all remaining columns and rows and takes all spare height, with a
        // minimum of 500 wide by 250 high.
        add(textComponent, new CC().spanY().growY(100f).spanX().growX().pushY().minWidth("500").minHeight("250"));

        // Orientation is applied last so that it reaches every child added above.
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
	 * Fills every header field and the body editor from the message, then sets loaded. A header
	 * parse error or read error is only logged: fields not yet reached keep their earlier text,
	 * and loaded is still set.
	 */
	@Override
	public void setMessage(MQMessage message, BaseAttributes options)
	{
		final String methodName = "setMQMessage";

        DebugLog.log(panelName, methodName, "");
        
        this.message = message;
        this.options = options;

        try
		{
			// Rewinds so the MQDLH constructor reads the header from the first byte. That read
			// advances the message past the header, which leaves the body for the editor below.
			this.message.seek(0);
			
			// setup the MQDLH Header
			MQDLH mqdlh = new MQDLH(this.message); 
			dlh = mqdlh;

			reasonCodeField.setText(Integer.toString(mqdlh.getReason()));
			
			// Reasons above 2000 are MQRC codes. Their symbol comes from the MQ constants lookup
			// and falls back to ReasonCodeTable when that lookup returns null or blank. Reasons
			// from 1 to 1999 use the feedback table. Zero, negative values and exactly 2000 match
			// neither branch, so the reason text and textArea keep their previous contents.
			if (mqdlh.getReason() > 2000)
			{
				ReasonCodeTable rctable = new ReasonCodeTable();			
				
				String symbol = MQConstants.lookup(mqdlh.getReason(), "MQRC_.*");
				if (symbol == null || "".equals(symbol.trim()))
				{
					symbol = rctable.lookupSymbol(mqdlh.getReason());
				}
				reasonTextField.setText(symbol);
				textArea.setText(rctable.lookupDescription(mqdlh.getReason()));
			}
			else 
				if (mqdlh.getReason() > 0 && mqdlh.getReason() < 2000)
				{
					FeedbackCodeTable fbctable = new FeedbackCodeTable();
					reasonTextField.setText(fbctable.lookupSymbol(mqdlh.getReason()));
					textArea.setText(fbctable.lookupDescription(mqdlh.getReason()));
				}
			
			// Queue, queue manager and application names are blank-padded fixed-length header
			// fields, hence the trim. The format is shown untrimmed.
			destQueueField.setText(mqdlh.getDestQName().trim());
			destQMgrField.setText(mqdlh.getDestQMgrName().trim());
			encodingField.setText(Integer.toString(mqdlh.getEncoding()));
			ccsidField.setText(Integer.toString(mqdlh.getCodedCharSetId()));
			formatField.setText(mqdlh.getFormat());
			putApplNameField.setText(mqdlh.getPutApplName().trim());
			
			//
			// find put application type
			//
            boolean found = false;
            
            // A linear search for the header's code in the accounting-type table; the first match
            // is selected.
            for (int i = 0; i < MqConstantTables.ACCOUNTING_TYPE_VALUES.length; i++)
            {
            	LabelledCode lc = MqConstantTables.ACCOUNTING_TYPE_VALUES[i];
            	if (lc.getCode() == mqdlh.getPutApplType())
            	{
            		found = true;
            		putApplTypeBox.setSelectedIndex(i);
            		break;
            	}
            }
            
            // An unknown code is appended with its number as label and then selected; for example,
            // type 4321 adds an entry labelled 4321. Each load that carries an unknown code
            // appends another entry.
            if (!found)
            {
            	putApplTypeBox.addItem(new LabelledCode(Integer.toString(mqdlh.getPutApplType()), mqdlh.getPutApplType()));
            	putApplTypeBox.setSelectedIndex(putApplTypeBox.getItemCount() - 1);
            	DebugLog.log(panelName, methodName, "put appl type not found!!");
            }
            
            String putDate = mqdlh.getPutDate();
    		int offset = 0;
    		
			// The put date is split after four and after six characters, so an eight-character
			// value becomes groups of four, two and two joined by hyphens. A value shorter than
			// six characters makes substring throw StringIndexOutOfBoundsException, which is not
			// caught here, so loaded is not set.
			String putDateStr = putDate.substring(offset + 0, offset + 4) + "-" + putDate.substring(offset + 4, offset + 6) + "-" +putDate.substring(offset + 6);
			putDateField.setText(putDateStr);

    		String putTime = mqdlh.getPutTime();
			// The put time becomes hh:mm:ss.rest; for example, 12345678 gives 12:34:56.78. The
			// value needs at least six characters.
			String putTimeStr = putTime.substring(offset + 0, offset + 2) + ":" + putTime.substring(offset + 2, offset + 4) + ":" + putTime.substring(offset + 4,offset+6) + "." + putTime.substring(offset+6);
			putTimeField.setText(putTimeStr);
			
			int size = this.message.getDataLength();
			
			// The header's own format field is passed in to choose how the remaining data is
			// rendered. Setting the caret to 0 returns the view to the top.
			textComponent.getTextArea().setText(getDataAsStringWithFormat(mqdlh.getFormat()));
			textComponent.getTextArea().setCaretPosition(0);
		} 
		catch (com.ibm.mq.headers.MQDataException e)
		{
			DebugLog.log(panelName, methodName, "CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
		}
		catch (IOException e)
		{
			DebugLog.log(panelName, methodName, "Error: " + e.getMessage());
		}
		
		// This is set even after a logged parse error, so later edits still count as dirty.
		loaded  = true;
	}
    
	/**
	 * Starts a blank message with a default-constructed MQDLH and an empty body. The header fields
	 * keep their displayed text, and loaded is unchanged.
	 */
	@Override
	public void resetDefaults()
	{
		final String methodName = "setDefaultValues";

        DebugLog.log(panelName, methodName, "");
        
        message = new MQMessage();
		
        dlh = new MQDLH();
		
		textComponent.getTextArea().setText("");
		textComponent.getTextArea().setCaretPosition(0);
	}
	
	/**
	 * Writes the descriptor, then the stored header, then the editor text, in that order, so the
	 * header comes before the body in the data. Each I/O failure is only logged, and the partly
	 * written message is still returned. Named properties are added only when a list is given.
	 */
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly msgDescriptor, ArrayList namedPropList)
	{
		final String methodName = "getMQMessage";
		
        DebugLog.log(panelName, methodName, "");
        
		message = new MQMessage();

		msgDescriptor.copyTo(message);
		
		// The header written is the stored object. Nothing shown in the header fields is read back
		// into it.
		MQDLH newDLH = dlh;

		// first write the dead-letter header
		try 
		{
		    newDLH.write(message);
		} 
		catch (IOException e1)
		{
			DebugLog.log(panelName, methodName, "(2): " + e1.getMessage());
		}
		
		try
		{
			message.writeString(textComponent.getTextArea().getText());	    	
		}
		catch (IOException e)
		{
			DebugLog.log(panelName, methodName, "(3): " + e.getMessage());
		}
		
		if (namedPropList != null)
		{
			addNamedProperties(namedPropList);
		}

		return message;		
	}
	
	@Override
	public String getText2()
	{
		final String methodName = "getStringData";
		
        DebugLog.log(panelName, methodName, "");
        
		return textComponent.getTextArea().getText();
	}

	@Override
	public byte[] getBytes2()
	{
		final String methodName = "getByteArrayData";
		
        DebugLog.log(panelName, methodName, "");
        
		// getBytes() encodes with the platform default charset, so non-ASCII text can produce
		// different bytes on different machines.
		return textComponent.getTextArea().getText().getBytes();
	}
	
	@Override
	public void setWrapText(boolean wrap)
	{
		final String methodName = "setWrapText";
		
        DebugLog.log(panelName, methodName, "");
        
		textComponent.getTextArea().setLineWrap(wrap);
	}
		
	/**
	 * actionPerformed
	 *
	 * @param event - ActionEvent
	 */ 
	@Override
	public void actionPerformed(ActionEvent event)
	{
		final String methodName = "actionPerformed";
	    
		Object evtSource = event.getSource();
		String actionCmd = event.getActionCommand();
		
		// For a toolbar button, the button's own command replaces the event's command, but only
		// for logging. The event itself is passed on unchanged to the body editor.
		if (evtSource instanceof ToolbarButton)
		{
			ToolbarButton myButton = (ToolbarButton) evtSource;
			
			DebugLog.log(panelName, methodName, myButton.getText()+" - MyCButton!!!");
			
			actionCmd = myButton.getActionCommand();
		}
		
		DebugLog.log(panelName, methodName, "actionCmd="+actionCmd);
		
		textComponent.actionPerformed(event);
	}    
}
