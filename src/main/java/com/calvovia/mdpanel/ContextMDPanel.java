/*
 * Shows and edits the context fields of a message descriptor: user ID, put application type, put
 * application name, application ID data, application origin data and accounting token. The
 * constructor builds one label-and-field row per value and attaches a shared ContextDocListener
 * for change tracking. It also attaches a MaxLengthVerifier to each text field. setDescriptor
 * copies a MessageDescriptorOnly into the widgets and then sets loaded; after that, each edit
 * makes the listener set dirty and call build() on the owning dialog. getDescriptor reads the
 * widgets back into a new MessageDescriptorOnly.
 */
package com.calvovia.mdpanel;

import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.MqConstantTables;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.LabelledCode;
import com.calvovia.diff.StringUtils;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class ContextMDPanel extends JPanel implements ActionListener
{
    private final String logTag = "ContextMDPanel";
    /**
     * Status line that each MaxLengthVerifier copies from this panel when it is constructed, so it
     * has to be assigned before the verifiers are created, as the constructor does.
     */
    JLabel statusLabel;

	private JTextField userIdField;						// msg desc field
	private JComboBox applTypeCombo;					// msg desc field
	private JTextField applNameField;					// msg desc field
	private JTextField applIdDataField;					// msg desc field
	private JTextField applOriginDataField;				// msg desc field
	private JTextField accountingTokenField;			// msg desc field

	private final boolean readOnly;                     // if true, everything is made read only
	/**
	 * Dialog whose build() ContextDocListener calls after each edit once the panel is loaded.
	 */
	BaseDialog owner;
	/**
	 * Set to true by ContextDocListener on any edit made after loading; nothing in this class
	 * resets it.
	 */
	boolean dirty = false;
	/**
	 * Stays false until setDescriptor has filled the widgets, so the setText and setSelectedIndex
	 * calls of the first load are not counted as user edits.
	 */
	boolean loaded = false;
	
	private ResourceBundle resourceBundle = null;
	
	//--------------------------------------------------------------------
	//#method public ContextMDPanel()
	//--------------------------------------------------------------------
	/**
	 * Builds the panel holding the context fields of the message descriptor.
	 * 
	 */
	//--------------------------------------------------------------------
	public ContextMDPanel(boolean readOnly, BaseDialog owner, ResourceBundle res, KeyListener keyListener, JLabel statusLabel)
	{
		super();

		this.readOnly = readOnly;
		this.owner = owner;
		this.resourceBundle = res;
        this.statusLabel = statusLabel;
        
        DebugLog.trace(logTag, "<init>", "");

		Dimension d10 = new Dimension();
		d10.setSize(110, 25);
		Dimension d15 = new Dimension();
		d15.setSize(140, 25);
		Dimension d20 = new Dimension();
		d20.setSize(210, 25);
		
		//#Layout
		LC lc = new LC();
		AC ac = new AC();
		AC ac1 = new AC();

		// Each label is added plainly and its field with "wrap", which gives a two-column grid
		// with one row per descriptor value.
		this.setLayout(new MigLayout(lc, ac, ac1));
		this.setBorder(BorderFactory.createTitledBorder (" " + res.getString("tp.tabs.context") + " "));

		// A single listener instance serves the document of every text field and the action events
		// of the combo box.
		ContextDocListener docListener = new ContextDocListener(this);
		
		// Row #CONTEXT-0: User ID label and field
		JLabel userIdLabel = new JLabel(res.getString("tp.userid"));
		add(userIdLabel);
		
		userIdField = new JTextField("", 14);
		// The user ID accepts at most 12 characters; longer text is rejected when focus leaves the
		// field, and the status line shows the message followed by the limit.
		userIdField.setInputVerifier(new MaxLengthVerifier(this, 12, ' ', res.getString("statusline.stringfieldlength")));
		userIdField.getDocument().addDocumentListener(docListener);
		
		// Text alignment follows the default locale: the left edge for left-to-right locales and
		// the right edge otherwise; every field below repeats this check.
		ComponentOrientation or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 userIdField.setHorizontalAlignment(JTextField.LEFT);
		else
			 userIdField.setHorizontalAlignment(JTextField.RIGHT);
		add(userIdField, "wrap");

		// Row #CONTEXT-1: Put Application Type combo box
		JLabel applTypeLabel = new JLabel(res.getString("pane.putappltype"));
		add(applTypeLabel);

		// The combo is not editable, so its selection is always either a table entry or the entry
		// that setDescriptor appends for an unknown code.
		applTypeCombo = new JComboBox(MqConstantTables.ACCOUNTING_TYPE_VALUES);
		applTypeCombo.setPreferredSize(d20);
		applTypeCombo.addActionListener(docListener);
    	or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 ((JLabel)applTypeCombo.getRenderer()).setHorizontalAlignment(JTextField.LEFT);
		else
			 ((JLabel)applTypeCombo.getRenderer()).setHorizontalAlignment(JTextField.RIGHT);
		add(applTypeCombo, "wrap");
				
		// Row #CONTEXT-2: Put Application Name label and field
		JLabel applNameLabel = new JLabel(res.getString("pane.putapplname"));
		add(applNameLabel);

		applNameField = new JTextField("", 28);
		// Put application name is limited to 28 characters.
		applNameField.setInputVerifier(new MaxLengthVerifier(this, 28, ' ', res.getString("statusline.stringfieldlength")));
		applNameField.getDocument().addDocumentListener(docListener);
		
		or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 applNameField.setHorizontalAlignment(JTextField.LEFT);
		else
			 applNameField.setHorizontalAlignment(JTextField.RIGHT);
		add(applNameField, "wrap");

		// Row #CONTEXT-3: Application ID data label and field
		JLabel applIdLabel = new JLabel(res.getString("tp.appliddata"));
		add(applIdLabel);

		applIdDataField = new JTextField("", 28);
		// The column count of 28 only sets the display width; the verifier allows up to 32
		// characters.
		applIdDataField.setInputVerifier(new MaxLengthVerifier(this, 32, ' ', res.getString("statusline.stringfieldlength")));
		applIdDataField.getDocument().addDocumentListener(docListener);
		
		or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 applIdDataField.setHorizontalAlignment(JTextField.LEFT);
		else
			 applIdDataField.setHorizontalAlignment(JTextField.RIGHT);
		add(applIdDataField, "wrap");

		// Row #CONTEXT-4: Application Origin data label and field
		JLabel appOriginLabel = new JLabel(res.getString("tp.applorigindata"));
		add(appOriginLabel);

		applOriginDataField = new JTextField("", 14);
		// Application origin data is limited to 4 characters, although the field is 14 columns
		// wide.
		applOriginDataField.setInputVerifier(new MaxLengthVerifier(this, 4, ' ', res.getString("statusline.stringfieldlength")));
		applOriginDataField.getDocument().addDocumentListener(docListener);
		
		or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 applOriginDataField.setHorizontalAlignment(JTextField.LEFT);
		else
			 applOriginDataField.setHorizontalAlignment(JTextField.RIGHT);
		add(applOriginDataField, "wrap");
		
		// Row #CONTEXT-5: Accounting token field
		JLabel actokenLabel = new JLabel(res.getString("tp.accountingtoken"));
		add(actokenLabel);

		accountingTokenField = new JTextField("", 28);
		// Accounting token text is limited to 32 characters, the same length that getDescriptor
		// passes when it converts the text to bytes.
		accountingTokenField.setInputVerifier(new MaxLengthVerifier(this, 32, ' ', res.getString("statusline.stringfieldlength")));
		accountingTokenField.getDocument().addDocumentListener(docListener);
		
		or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight())
			 accountingTokenField.setHorizontalAlignment(JTextField.LEFT);
		else
			 accountingTokenField.setHorizontalAlignment(JTextField.RIGHT);
		add(accountingTokenField, "wrap");
		
		// The caller's key listener is registered on the panel and on every input, so key events
		// reach it whichever widget has focus.
		this.addKeyListener(keyListener);
		userIdField.addKeyListener(keyListener);
		applTypeCombo.addKeyListener(keyListener);
		applNameField.addKeyListener(keyListener);
		applIdDataField.addKeyListener(keyListener);
		applOriginDataField.addKeyListener(keyListener);
		accountingTokenField.addKeyListener(keyListener);
		
		// Read-only mode disables the combo and makes each text field non-editable; setDescriptor
		// and getDescriptor still work.
		if (readOnly == true)
		{
			applTypeCombo.setEnabled(false);                    // read-only
			userIdField.setEditable(false);                     // read-only
			applNameField.setEditable(false);                   // read-only
			applIdDataField.setEditable(false);                 // read-only
			applOriginDataField.setEditable(false);             // read-only
			accountingTokenField.setEditable(false);            // read-only
		}

	   	// Applies the locale's orientation to the panel and to all of its children.
	   	or = ComponentOrientation.getOrientation(Locale.getDefault());
		if (or.isLeftToRight()) 
		{
			this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} 
		else 
		{
			this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	} // end ContextMDPanel()

	
	/**
	 * Copies each context value from descriptorOnly into its widget and then marks the panel
	 * loaded; descriptorOnly is used without a null check.
	 */
	public void setDescriptor(MessageDescriptorOnly descriptorOnly)
	{
    	DebugLog.trace(logTag, "setMDOnly", "");

		boolean ok = false;
		
		userIdField.setText(descriptorOnly.getUserId());
		
		// The loop index i matches the combo index because the combo was built from this same
		// array; the first entry whose code equals the descriptor's type is selected.
		for (int i=0;i<MqConstantTables.ACCOUNTING_TYPE_VALUES.length;i++)
		{
			if (MqConstantTables.ACCOUNTING_TYPE_VALUES[i].getCode() == descriptorOnly.getPutApplicationType())
			{
				ok = true;
				applTypeCombo.setSelectedIndex(i);
				break;
			}
		}
		if (ok == false)
		{
			// An unknown type such as 99 is appended as an entry labelled "99" with code 99 and
			// then selected, so getDescriptor returns the same code.
			applTypeCombo.addItem(new LabelledCode(Integer.toString(descriptorOnly.getPutApplicationType()), descriptorOnly.getPutApplicationType()));
			// The appended item is the last one in the list.
			applTypeCombo.setSelectedIndex(applTypeCombo.getItemCount() - 1);
			DebugLog.trace(logTag, "setMDOnly", "put appl type not found!!");
		}
		
		applNameField.setText(descriptorOnly.getPutApplicationName());
		applIdDataField.setText(descriptorOnly.getApplicationIdData());
		applOriginDataField.setText(descriptorOnly.getApplicationOriginData());
		// A null token is shown as an empty field; otherwise its bytes are decoded with the
		// platform default charset.
		if (descriptorOnly.getAccountingToken() != null)
		{
			accountingTokenField.setText(new String(descriptorOnly.getAccountingToken()));
		}
		else
		{
			accountingTokenField.setText("");
		}
		
		// Set only after every widget is filled; from this point on, any change, including one
		// made by a later setDescriptor call, marks the panel dirty.
		loaded = true;
		return;
	} // end setDescriptor(MessageDescriptorOnly)


	/**
	 * Builds a new MessageDescriptorOnly that holds only the context values currently shown in the
	 * widgets.
	 */
	public MessageDescriptorOnly getDescriptor()
	{
		DebugLog.trace(logTag, "getMDOnly", "");
		
		MessageDescriptorOnly rv = new MessageDescriptorOnly();

		rv.setUserId(userIdField.getText());
		// Stores the numeric code of the selected LabelledCode, not its label.
		rv.setPutApplicationType(((LabelledCode)applTypeCombo.getSelectedItem()).getCode());
		rv.setPutApplicationName(applNameField.getText());
		rv.setApplicationIdData(applIdDataField.getText());
		rv.setApplicationOriginData(applOriginDataField.getText());
		// The token text is passed through StringUtils.toBytesPadded with a length argument of 32
		// before it is stored.
		byte[] accountingToken = StringUtils.toBytesPadded(accountingTokenField.getText(), 32);
		rv.setAccountingToken(accountingToken);

		return rv;
	} // end getDescriptor()
	

	/**
	 * Always reports valid input; the per-field length limits are checked by the InputVerifiers as
	 * focus leaves each field.
	 */
	public boolean isValidInput()
	{
		DebugLog.trace(logTag, "validInput", "");

		return true;
	} // end isValidInput()

	
	/**
	 * Action Performed.
	 * 
	 *  @param ev the ActionEvent
	 */
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		String actionCmd = ev.getActionCommand();
		DebugLog.trace(logTag, "actionPerformed", "actionCmd=" + actionCmd);		
		return;
	} // end actionPerformed()

} // end class ContextMDPanel
