package com.calvovia.clearqueue.dialog;

import com.calvovia.swing.ImageButton;
import com.calvovia.dialog.ConfirmDialog;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.jms.QueueSettings;
import com.calvovia.mq.gui.panels.ListQueuePanel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog window for entering the name of a queue. Name is retrieved
 * via methods getQName(). This dialog is used to select a queue to forward
 * the message to.
 */
public class ForwardQueueDialog extends JDialog implements ActionListener {
	/**
	 * This trace name is also hard-coded in PopupResponseAction, so change both together.
	 */
	private final String traceName = "ForwardMessageDialog_Q";
	ConfirmDialog confirmPopup;
	ActionListener callBackListener;
	private Class contextClass;
	private JFrame parentFrame;
	ListQueuePanel queueListPanel;
	JLabel qNameLabel;
	JTextField qNameField;
	JCheckBox removeDlhCheckBox;
	JCheckBox retryCheckBox;
	private QueueSettings qmgrProfile;
	JButton okButton;
	JButton cancelButton;
	
	private ResourceBundle bundle = null;

	/**
	 * Constructor
	 * @param contextClass      Class to use for GUI preferences
	 * @param bundle            ResourceBundle Object containing Internationalized text
	 * @param frame             Parent window frame
	 * @param dialogTitle       Title for this dialog (can be null)
	 */
	public ForwardQueueDialog(Class contextClass, ResourceBundle bundle, JFrame frame, String dialogTitle) {
		// The dialog is created non-modal. Line 175 disables the owner instead, which blocks input
		// to it until dialogCleanUp re-enables it.
		super(frame, dialogTitle, false);
		this.contextClass = contextClass;

		this.bundle = bundle;
		parentFrame = frame;
		DebugLog.log(traceName, "<init>", "");

		// A null title falls back to the bundle text. The bundle must be non-null, since every
		// label below also reads from it.
		if (dialogTitle == null) {
			setTitle(this.bundle.getString("dialog.forwardqtitle"));
		}

		GuiPreferences prefs = new GuiPreferences(contextClass);
        int dialogWidth = 420;
        if (prefs.isLargeFont()) {
        	dialogWidth = 450;
        }
		int dialogHeight = 280;
        if (prefs.isLargeFont()) {
        	dialogHeight = 310;
        }
		setSize(dialogWidth, dialogHeight);
	
		// One constraints object is reused for every add. GridBagLayout keeps its own copy on add,
		// so later changes do not move components already placed.
		GridBagConstraints gridCon = new GridBagConstraints();
		getContentPane().setLayout(new GridBagLayout());
		
		// Both buttons share the wider text width plus 55, with a floor of 90. For example, widths
		// 40 and 60 give 115, and widths 20 and 25 give 80, which is raised to 90.
		int width1 = ButtonSizer.getButtonWidth(this.bundle.getString("button.ok"), new JButton());
		int width2 = ButtonSizer.getButtonWidth(this.bundle.getString("button.cancel"), new JButton());
		int width = width1;
		if (width2 > width) {
			width = width2;
		}
		width = width + 55;
		if (width < 90) {
			width = 90;
		}
		Dimension buttonDim = new Dimension(width, 25);

		// Labels and the input panel go to the leading edge for the default locale's reading
		// direction.
		if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight()) {
			gridCon.anchor = GridBagConstraints.WEST;
		} else {
			gridCon.anchor = GridBagConstraints.EAST;
		}
		gridCon.weightx = 0;        //   Reset to the default
		gridCon.weighty = 0;        //   Reset to the default
		gridCon.fill = GridBagConstraints.NONE; //   Reset to the default

		JPanel inputPanel = new JPanel(new GridBagLayout());
		inputPanel.setBorder(BorderFactory.createTitledBorder(" " + this.bundle.getString("dialog.destinationqname") + " "));

		gridCon.insets = new Insets(5, 10, 0, 10);
		qNameLabel = new JLabel(this.bundle.getString("dialog.qname") + ": ");
		addToPanel(inputPanel, qNameLabel, gridCon, 0, 0, 1, 1);

		gridCon.insets = new Insets(2, 10, 5, 10);
		qNameField = new JTextField("", 50);
		qNameField.addActionListener(this);
		addToPanel(inputPanel, qNameField, gridCon, 0, 1, 2, 1);

		gridCon.insets = new Insets(2, 10, 0, 0);
		removeDlhCheckBox = new JCheckBox(this.bundle.getString("cb.removedlh"));
		addToPanel(inputPanel, removeDlhCheckBox, gridCon, 0, 2, 2, 1);
		
		gridCon.insets = new Insets(2, 10, 5, 0);
		retryCheckBox = new JCheckBox(this.bundle.getString("cb.retryToOriginalDestination"));
		addToPanel(inputPanel, retryCheckBox, gridCon, 0, 3, 2, 1);
		
		gridCon.insets = new Insets(10, 10, 0, 10);
		addToContent(inputPanel, gridCon, 0, 0, 4, 3);

		// qmgrProfile is still null here. The real profile reaches the list panel only through
		// setQMgrProfileParameters.
		queueListPanel = new ListQueuePanel(qmgrProfile, contextClass, this.bundle, this, this);
		queueListPanel.setParent(this);
		gridCon.insets = new Insets(5, 10, 10, 0);
		addToContent(queueListPanel, gridCon, 0, 3, 2, 3);

		// Buttons to apply or close dialog
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gridCon.insets = new Insets(0, 0, 0, 0);
		okButton = new ImageButton(this.bundle.getString("button.ok"), this, "images/16/dialog-apply.png", buttonDim, true, "Ok");
		addToPanel(buttonPanel, okButton, gridCon, 0, 0, 1, 1);

		gridCon.insets = new Insets(5, 0, 0, 0);
		cancelButton = new ImageButton(this.bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", buttonDim, true, "Cancel");
		addToPanel(buttonPanel, cancelButton, gridCon, 0, 1, 1, 1);

		// The button column is anchored to the trailing edge, the mirror of the input area.
		if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight()) {
			gridCon.anchor = GridBagConstraints.EAST;
		} else {
			gridCon.anchor = GridBagConstraints.WEST;
		}
		gridCon.insets = new Insets(30, 0, 0, 10);
		addToContent(buttonPanel, gridCon, 3, 4, 1, 2);

		// One handler is attached to the dialog, the name field and both buttons, so ESC and ENTER
		// work whichever of them has focus.
		DialogKeyHandler2 handler = new DialogKeyHandler2(this);

		addKeyListener(handler);
		qNameField.addKeyListener(handler);
		okButton.addKeyListener(handler);
		cancelButton.addKeyListener(handler);
		
		RetryCheckListener retryCheckListener = new RetryCheckListener(this);
		retryCheckBox.addActionListener(retryCheckListener);
		
		addWindowListener(new DialogWindowCloser(this));

		if (parentFrame != null) {
		    setLocationRelativeTo(parentFrame);
		}

		setResizable(false);
		// This must run after all components are added, because it sets the orientation on
		// existing children recursively.
		if (ComponentOrientation.getOrientation(java.util.Locale.getDefault()).isLeftToRight()) {
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		} else {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		// Every close path must go through dialogCleanUp, or the owner stays disabled.
		getOwner().setEnabled(false);
		pack();
	}

	/**
	 * Will get the Queue Name
	 * @return String
	 */
	public String getQName() {
		DebugLog.log(traceName, "getQName", "");
        return qNameField.getText();
    }

	/**
	 * Will set the Queue Name
	 * @param name String 
	 */
	public void setQName(String name) {
		DebugLog.log(traceName, "setQName", "");
        qNameField.setText(name);
    }
	
	/**
	 * Will get if remove DLH selected
	 * @return boolean
	 */
	public boolean getRemoveDLH() {
		DebugLog.log(traceName, "getRemoveDLH", "");
		return removeDlhCheckBox.isSelected();
	}

	/**
	 * Will get if to retry to original destination selected
	 * @return boolean
	 */
	public boolean getRetryToOriginalDestination() {
		DebugLog.log(traceName, "getRetryToOriginalDestination", "");
		return retryCheckBox.isSelected();
	}

	/**
	 * Will set the QMgr Profile parameters
	 * 
	 * @param qmp
	 */
	public void setQMgrProfileParameters(QueueSettings qmp) {
		DebugLog.log(traceName, "setQMgrProfileParameters", "");
		qmgrProfile = qmp;
		// The list panel was built before any profile existed, so it must be given the profile
		// here as well.
		queueListPanel.setQMgrProfile(qmgrProfile);
	}

	/**
	 * Register a listener for when the Ok button is clicked
	 * @param listener
	 */
	public void setCallBackListener (ActionListener listener) {
		DebugLog.log(traceName, "setCallBackListener", "");
		callBackListener = listener;
	}
	
	/**
	 * Helper method for adding content
	 * @param component Component
	 * @param gridCons GridBagConstraints
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param hieght int
	 */
	private void addToContent(Component component, 
                              GridBagConstraints gridCons, 
                              int x, 
                              int y, 
                              int width, 
                              int hieght) {
		gridCons.gridx = x;
		gridCons.gridy = y;
		gridCons.gridwidth = width;
		gridCons.gridheight = hieght;
		getContentPane().add(component, gridCons);
	}

	/**
	 * Helper method for adding to a panel
	 * @param panel JPanel
	 * @param component Component
	 * @param gridCons GridBagConstraints
	 * @param x int
	 * @param y int
	 * @param width int
	 * @param hieght int
	 */
	private void addToPanel(JPanel panel, 
                            Component component, 
                            GridBagConstraints gridCons, 
                            int x, 
                            int y, 
                            int width, 
                            int hieght) {
		gridCons.gridx = x;
		gridCons.gridy = y;
		gridCons.gridwidth = width;
		gridCons.gridheight = hieght;
		panel.add(component, gridCons);
	}

	/**
	 *
	 * This implements ActionListener
	 *
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		String actionCmd = event.getActionCommand();
		DebugLog.log(traceName, "actionPerformed", "actionCmd=" + actionCmd);

		// Events are told apart by source object first. Any other event carrying the command
		// "ActionListOfQueues" copies the list panel's selected name into the field.
		if (source == okButton) {
			handleOkButton();
		} else if (source == cancelButton) {
			dialogCleanUp();
		} else if (actionCmd.equals("ActionListOfQueues")) {
			qNameField.setText(queueListPanel.getSelectedQueueName());
		}
	}

    /**
     * Handle clicking on the OK button by putting up a confirmation popup dialog
     */
    final void handleOkButton() {
		DebugLog.log(traceName, "handleOkButton", "");
    	 // Nothing is forwarded yet. The popup is kept in a field so PopupResponseAction can read
    	 // its response, and the dialog stays open until that response arrives.
    	 confirmPopup = new ConfirmDialog(this, bundle.getString("popup.confirmforwardqueue") + "\n" + bundle.getString("popup.noundofunction"), bundle.getString("popup.forward"), JOptionPane.YES_NO_OPTION, new PopupResponseAction(this));
     }
     
    /**
     * Handle clean up variables on exiting dialog
     */
    final void dialogCleanUp() {
		DebugLog.log(traceName, "dialogCleanUp", "");
		// The owner is re-enabled before the dialog is hidden. The dialog is only hidden, not
		// disposed, so the getters still return the entered values afterwards.
		getOwner().setEnabled(true);
		setVisible(false);
    }
}
