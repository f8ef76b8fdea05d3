/*
 * Builds a titled panel with the message, correlation and group identifiers of an MQMD, each as a
 * read-only text display above an editable hex input. setDescriptor fills both fields of each
 * pair, and getDescriptor decodes the three hex inputs into a new descriptor. A HexNumericVerifier
 * on each input checks the hex when focus leaves and copies the decoded text into the display
 * above. IdentifiersDocListener marks the panel dirty and calls the dialog's build() on edits once
 * loaded is true. Errors appear on the shared statusLabel.
 */
package com.calvovia.mdpanel;

import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Panel holding the MQMD identifier fields (message, correlation and group ID),
 * each shown as text and as hex.
 *
 */
public class IdentifiersPanel extends JPanel implements ActionListener
{
	private final String logName = "IDsMDPanel";
	/**
	 * Status line shared with the dialog; HexNumericVerifier resets it and writes its messages
	 * here.
	 */
	JLabel statusLabel;
	
	private JTextField messageIdDisplay;
	private JTextField messageIdInput;
	
	private JTextField correlIdDisplay;
	private JTextField correlIdInput;
	
	private JTextField groupIdDisplay;
	private JTextField groupIdInput;
				
	/**
	 * Set by IdentifiersDocListener on an edit after loading and read through isDirty; nothing in
	 * this class clears it.
	 */
	boolean dirty = false;
	
	private final boolean readOnly;
	BaseDialog callback = null;
	/**
	 * Starts false so the writes of the first setDescriptor don't count as edits; this class only
	 * ever sets it to true.
	 */
	boolean loaded = false;
	
	private ResourceBundle messages = null;

	/**
	 * <p>
	 * Create an instance of this GUI object for the MQMD identifier fields.
	 * In read-only mode none of the fields can be edited.
	 */
	public IdentifiersPanel(boolean readOnlyMode, BaseDialog owner, ResourceBundle messageBundle, KeyListener keyListener, JLabel statusLine)
	{
		readOnly = readOnlyMode;
		callback = owner;
		messages = messageBundle;
		statusLabel = statusLine;
		DebugLog.trace(logName, "<init>", "");
		
		Dimension d1 = new Dimension();
		d1.setSize(110, 25);
		
		Dimension d2 = new Dimension();
		d2.setSize(140, 25);
		
		Dimension d3 = new Dimension();
		d3.setSize(210, 25);

		LC layout = new LC();
		AC xAxis = new AC();
		AC yAxis = new AC();
		setLayout(new MigLayout(layout, xAxis, yAxis));
		
		setBorder(BorderFactory.createTitledBorder(" " + messages.getString("tp.tabs.identifiers") + " "));
		
		// One listener instance serves the three hex input documents. The display fields get none,
		// so their updates never mark the panel dirty.
		IdentifiersDocListener docListener = new IdentifiersDocListener(this);
		
		add(new JLabel(messages.getString("tp.messageid")));
		messageIdDisplay = new JTextField("", 30);
		// The display shows the identifier bytes as text; only the hex input below is edited, and
		// its verifier keeps this field in step.
		messageIdDisplay.setEditable(false);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	messageIdDisplay.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	messageIdDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		add(messageIdDisplay, "wrap");
		messageIdInput = new JTextField("", 38);
		// The display field is passed as the verifier's target, so a valid 48-digit entry rewrites
		// the text above it; the invalid-hex message joins two bundle strings with a newline.
		messageIdInput.setInputVerifier(new HexNumericVerifier(this, 48, messageIdDisplay, 
				messages.getString("statusline.stringfieldlength"), 
				messages.getString("popup.invalidhexnumber") + "\n" + messages.getString("popup.validhexnumbers"))); 
		messageIdInput.getDocument().addDocumentListener(docListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	messageIdInput.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	messageIdInput.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		// "span 3, wrap para" lets the input cover three MigLayout cells and ends the row with a
		// paragraph gap, which separates one identifier from the next.
		add(messageIdInput, "span 3, wrap para");
		
		add(new JLabel(messages.getString("tp.correlid")));
		correlIdDisplay = new JTextField("", 30);
		correlIdDisplay.setEditable(false);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	correlIdDisplay.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	correlIdDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		add(correlIdDisplay, "wrap");
		correlIdInput = new JTextField("", 38);
		correlIdInput.setInputVerifier(new HexNumericVerifier(this, 48, correlIdDisplay, 
				messages.getString("statusline.stringfieldlength"), 
				messages.getString("popup.invalidhexnumber") + "\n" + messages.getString("popup.validhexnumbers"))); 
		correlIdInput.getDocument().addDocumentListener(docListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	correlIdInput.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	correlIdInput.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		add(correlIdInput, "span 3, wrap para");
		
		add(new JLabel(messages.getString("tp.groupid")));
		groupIdDisplay = new JTextField("", 30);
		groupIdDisplay.setEditable(false);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	groupIdDisplay.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	groupIdDisplay.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		add(groupIdDisplay, "wrap");
		groupIdInput = new JTextField("", 38);
		groupIdInput.setInputVerifier(new HexNumericVerifier(this, 48, groupIdDisplay, 
				messages.getString("statusline.stringfieldlength"),
				messages.getString("popup.invalidhexnumber") + "\n" + messages.getString("popup.validhexnumbers"))); 
		groupIdInput.getDocument().addDocumentListener(docListener);
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
	    	groupIdInput.setHorizontalAlignment(SwingConstants.LEFT);
	    } else {
	    	groupIdInput.setHorizontalAlignment(SwingConstants.RIGHT);
	    }
		add(groupIdInput, "span 3, wrap para");

		// The key listener is added to the panel and all six fields so keys reach it whichever
		// field has focus.
		addKeyListener(keyListener);
		messageIdDisplay.addKeyListener(keyListener);
		messageIdInput.addKeyListener(keyListener);
		
		correlIdDisplay.addKeyListener(keyListener);
		correlIdInput.addKeyListener(keyListener);
		
		groupIdDisplay.addKeyListener(keyListener);
		groupIdInput.addKeyListener(keyListener);

		// Displays are read-only already; read-only mode also locks the three hex inputs.
		if (readOnlyMode == true) {
			messageIdDisplay.setEditable(false);
			messageIdInput.setEditable(false);
			correlIdDisplay.setEditable(false);
			correlIdInput.setEditable(false);
			groupIdDisplay.setEditable(false);
			groupIdInput.setEditable(false);
		}
	    // Applied last so the orientation reaches every child added above.
	    if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}		
	}

	/**
	 * For each identifier, a null array clears both fields. Otherwise the display gets the bytes
	 * as a String in the platform default charset, and the input gets StringUtils.toHexChar output
	 * for each of the first 24 bytes, so a non-null array needs at least 24 bytes. loaded is not
	 * cleared first, so once it is true, these writes reach the listener, which marks the panel
	 * dirty and calls build().
	 */
	public void setDescriptor(MessageDescriptorOnly mdOnly)
	{    
		DebugLog.trace(logName, "setMDOnly", "");

		char value = 0;
		
		// Message ID
		if (mdOnly.getMessageId() != null) {
			messageIdDisplay.setText(new String(mdOnly.getMessageId()));
			StringBuilder hex = new StringBuilder();
			for (int j=0; j < 24; j++)
			{
				value = (char)mdOnly.getMessageId()[j];
				hex.append(StringUtils.toHexChar(value));
			}
			messageIdInput.setText(hex.toString());
		} else {
			messageIdDisplay.setText("");
			messageIdInput.setText("");
		}
		
		// Correlation ID
        if (mdOnly.getCorrelationId() != null) {
        	correlIdDisplay.setText(new String(mdOnly.getCorrelationId()));
			StringBuilder hex = new StringBuilder();
			for (int j=0; j < 24; j++)
			{
				value = (char)mdOnly.getCorrelationId()[j];
				hex.append(StringUtils.toHexChar(value));
			}
			correlIdInput.setText(hex.toString());
        } else {
        	correlIdDisplay.setText("");
        	correlIdInput.setText("");
        }
        
		// Group ID
        if (mdOnly.getGroupId() != null) {
        	groupIdDisplay.setText(new String(mdOnly.getGroupId()));
			StringBuilder hex = new StringBuilder();
			for (int j=0; j < 24; j++)
			{
				value = (char)mdOnly.getGroupId()[j];
				hex.append(StringUtils.toHexChar(value));
			}
			groupIdInput.setText(hex.toString());
        } else {
        	groupIdDisplay.setText("");
        	groupIdInput.setText("");
        }

		// Set only after all three identifiers are written, so the first fill does not count as an
		// edit.
		loaded = true;
	}	
	
	/**
	 * Decodes each hex input with StringUtils.hexToBytesLimited and the limit 48, the same one the
	 * verifier uses, into a new descriptor that carries only the three identifiers. Text that
	 * never went through the verifier, such as an empty field left by a null identifier, is passed
	 * on unchanged.
	 */
	public MessageDescriptorOnly getDescriptor()
	{
		DebugLog.trace(logName, "getMDOnly", "");
    	
    	MessageDescriptorOnly mdOnly = new MessageDescriptorOnly();	

		(mdOnly).setMessageId(StringUtils.hexToBytesLimited(messageIdInput.getText(), 48));
		(mdOnly).setCorrelationId(StringUtils.hexToBytesLimited(correlIdInput.getText(), 48));
		(mdOnly).setGroupId(StringUtils.hexToBytesLimited(groupIdInput.getText(), 48));
		
		return mdOnly;
	}
	
	/**
	 * Performs no check and reports valid; hex checks happen in the verifiers when focus leaves an
	 * input.
	 */
	public boolean isValidInput()
	{
		DebugLog.trace(logName, "validInput", "");
		
		return true;
	}

    /**
     * Only traces; none of the fields is wired to this panel as a listener.
     */
    public void actionPerformed(ActionEvent arg0)
    {
    	DebugLog.trace(logName, "actionPerformed", "");
    }

	public boolean isDirty() 
	{
		DebugLog.trace(logName, "isDirty", "");
		return dirty;
	}
}
