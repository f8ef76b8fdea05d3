/*
 * Shows a small dialog with a question icon and two radio buttons that choose between a new
 * message id and copying the existing one, plus OK and Cancel buttons. The constructor builds the
 * whole layout, and showDialog disables the owner and makes the dialog visible. OK, by click or by
 * Enter on the button, hides the dialog, re-enables the owner and sends "NEW_MSG_ID_OK_DIALOG" to
 * the callback listener. The listener then reads the choice through isNewMsgId. Cancel, Escape or
 * closing the window only hide the dialog and re-enable the owner.
 */
package com.calvovia.searchmqmd;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Asks whether to use a new message id or to copy the existing one.
 *
 */
public class NewMessageIdDialog extends JDialog implements ActionListener
{
    /**
     * Tag passed to every DebugLog.trace call in this class.
     */
    private final String dialogTag = "NewMessageIdOrNotDialog";

    private Class  configClass;
    private ActionListener callBackListener;
    
    private JRadioButton newMsgIdRadio;
    private JRadioButton copyMsgIdRadio;
    
    /**
     * Package-visible so NewMessageIdKeyListener can compare event sources against the two
     * buttons.
     */
    JButton okButton;
    JButton cancelButton;
    
    private ResourceBundle bundle = null;

    /**
     * Constructor: creates a dialog with a specific configuration class and a GUI Frame
     */
    public NewMessageIdDialog(Class configClass, ResourceBundle bundle, Frame frame, String title)
    {
        super(frame, title, false);

        this.configClass = configClass;
        
        this.bundle = bundle;

        DebugLog.trace(dialogTag, "<init>", "");
                
        // The bundle title replaces the title argument passed to super.
        this.setTitle(bundle.getString("tp.messageid"));
        
        GuiPreferences gui = new GuiPreferences(configClass);
        int initialDialogWidth = 420;
        int initialDialogLenth = 240;
        // Example: with a large font the starting size is 460x270 instead of 420x240.
        if (gui.isLargeFont())
        {
            initialDialogWidth += 40;
            initialDialogLenth += 30;
        }
        this.setSize(initialDialogWidth, initialDialogLenth);
        
        GridBagConstraints c = new GridBagConstraints();

        this.getContentPane().setLayout(new GridBagLayout());

        // Both buttons share the wider label's width. Example: OK measuring 30 and Cancel 48 gives
        // 48+55=103. Two labels of 20 give 75, which is raised to the 90 minimum.
        int okWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.ok"), new JButton());
        int cancelWidth = ButtonSizer.getButtonWidth(this.bundle.getString("button.cancel"), new JButton());

        if (cancelWidth > okWidth)
        {
           okWidth = cancelWidth;
        }
        
        okWidth += 55;
        if (okWidth < 90)
        {
           okWidth = 90;        	
        }
        
        // This one size is given to both buttons, so they match.
        Dimension dimension = new Dimension(okWidth, 25);
        
        Dimension dim = new Dimension();
        dim.setSize(70, 25);

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            c.anchor = GridBagConstraints.WEST;
        }
        else
        {
            c.anchor = GridBagConstraints.EAST;
        }
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;

        c.insets = new Insets(10, 10, 0, 5);
        // The question icon sits alone at column 0, row 0.
        addToContentPane(new JLabel(getIcon(JOptionPane.QUESTION_MESSAGE)), c, 0, 0, 1, 1);

        JPanel msgIdPanel= new JPanel(new GridBagLayout());
        msgIdPanel.setBorder(BorderFactory.createTitledBorder(" "+bundle.getString("tp.messageid")+" "));
                
        c.insets = new Insets(5, 5, 0, 5);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            c.anchor = GridBagConstraints.WEST;
        }
        else
        {
            c.anchor = GridBagConstraints.EAST;
        }
        
        newMsgIdRadio = new JRadioButton(bundle.getString("radio.newmsgid"));
        copyMsgIdRadio = new JRadioButton(bundle.getString("radio.copymsgid"));
        
        c.insets = new Insets(0, 0, 0, 0);
        // The button group makes the two radios mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(newMsgIdRadio);
        bg.add(copyMsgIdRadio);
        
        c.insets = new Insets(0, 5, 0, 5);
        // The radios are stacked in rows 0 and 1 of the bordered panel.
        addToPanel(msgIdPanel, newMsgIdRadio, c, 0, 0, 1, 1);
        addToPanel(msgIdPanel, copyMsgIdRadio, c, 0, 1, 1, 1);
        
        // New id is the default, so isNewMsgId returns true unless the user picks copy.
        newMsgIdRadio.setSelected(true);
        
        c.insets = new Insets(10, 5, 0, 10);
        // The radio panel spans columns 1 to 4 and rows 0 to 2, to the right of the icon.
        addToContentPane(msgIdPanel, c, 1, 0, 4, 3);

        JPanel buttonPanel = new JPanel(new GridBagLayout());

        c.anchor = GridBagConstraints.CENTER;

        c.insets = new Insets(0, 0, 0, 0);
        okButton = new ImageButton(bundle.getString("button.ok"), this, "images/16/dialog-apply.png", dimension, true, "Ok");
        addToPanel(buttonPanel, okButton, c, 0, 0, 1, 1);

        c.insets = new Insets(0, 10, 0, 0);
        cancelButton = new ImageButton(bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", dimension, true, "Cancel");
        addToPanel(buttonPanel, cancelButton, c, 1, 0, 1, 1);

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            c.anchor = GridBagConstraints.EAST;
        }
        else
        {
            c.anchor = GridBagConstraints.WEST;
        }
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(10, 85, 10, 0);
        c.fill = GridBagConstraints.NONE;
        // The button panel goes in row 3, below the radio panel, with an 85-pixel left inset.
        addToContentPane(buttonPanel, c, 2, 3, 2, 1);

        // One listener instance handles keys for the dialog and both buttons.
        KeyListener listener = new NewMessageIdKeyListener(this);
        this.addKeyListener(listener);
        okButton.addKeyListener(listener);
        cancelButton.addKeyListener(listener);
        this.addWindowListener(new NewMessageIdWindowListener(this));

        if (frame != null)
        {
            this.setLocationRelativeTo(frame);
        }
        
        this.setResizable(false);
        
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
                
		// pack sizes the window to the layout's preferred size, replacing the size set earlier.
		pack();
    }

    /**
     * Set the call back listener
     * @param al
     */
    public void setCallBackListener(ActionListener al)
    {
        callBackListener = al;
        DebugLog.trace(dialogTag, "setCallBackListener", "");
    }

    /**
     * Are we to use a new message id?
     * 
     * @return
     */
    public boolean isNewMsgId()
    {
        DebugLog.trace(dialogTag, "isNewMsgId", "");
        // The radio state is read live, so the answer is whatever is selected when the callback
        // asks.
        return newMsgIdRadio.isSelected();
    }
    
    private void addToContentPane(Component component, GridBagConstraints constraints, int x, int y, int width, int height)
    {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        // The same GridBagConstraints object is reused for every call. GridBagLayout stores a copy
        // on add, so later changes don't move components already placed.
        this.getContentPane().add(component, constraints);
    }
    
    private void addToPanel(JPanel panel, Component component, GridBagConstraints constraints, int x, int y, int width, int height)
    {
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = width;
        constraints.gridheight = height;
        panel.add(component, constraints);
    }

    /**
     * Show the dialog
     */
    public void showDialog()
    {
        DebugLog.trace(dialogTag, "showDialog", "");
 
        // The owner stays disabled until dialogCleanUp re-enables it.
        this.getOwner().setEnabled(false);

        this.setVisible(true);
    }

    /**
     * Handle the button actions
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        
        DebugLog.trace(dialogTag, "actionPerformed", "ae.getActionCommand()="+ae.getActionCommand());
        
        // Buttons are recognised by identity, not by their action command.
        if (source ==  okButton)
        {
            if (handleOkButton()) {}
        }
        
        else if (source == cancelButton)
        {
            dialogCleanUp();        
        }
    }
    
    final boolean handleOkButton()
    {
        DebugLog.trace(dialogTag, "handleOkButton", "");
        
        boolean status = false;

        // The dialog is hidden before the callback fires. The listener can still call isNewMsgId
        // because hiding does not dispose the radios.
        dialogCleanUp();
        
        if (callBackListener != null)
        {
            callBackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "NEW_MSG_ID_OK_DIALOG"));
        }
                        
        return status;
    }        
    
    /**
     * Close the dialog
     */
    final void dialogCleanUp()
    {
        DebugLog.trace(dialogTag, "dialogCleanUp", "");
    
        // Undoes the owner disabling done in showDialog.
        this.getOwner().setEnabled(true);
        this.setVisible(false);
    }

    /**
     * @param messageType
     * @return
     */
    private Icon getIcon(int messageType)
    {
        DebugLog.trace(dialogTag, "getIcon", "");

        Icon icon = null;

        // QUESTION_MESSAGE is the only type this class passes. Unknown types fall to the
        // information icon. UIManager returns null if the look and feel defines no such key.
        switch (messageType)
        {
            case JOptionPane.ERROR_MESSAGE:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                break;
            case JOptionPane.INFORMATION_MESSAGE:
            default:
                icon = UIManager.getIcon("OptionPane.informationIcon");
                break;
            case JOptionPane.WARNING_MESSAGE:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                break;
            case JOptionPane.QUESTION_MESSAGE:
                icon = UIManager.getIcon("OptionPane.questionIcon");
                break;
            case JOptionPane.PLAIN_MESSAGE:
                icon = UIManager.getIcon("OptionPane.plainIcon");
                break;
        }

        return icon;
    }
}
