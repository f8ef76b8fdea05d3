/*
 * Non-modal dialog with one text field for a mask, plus OK and Cancel buttons. The constructor
 * disables the owner window and cleanUp enables it again, so the owner stays blocked while the
 * dialog is up. OK succeeds only on non-empty text, then sends a MASK_OK_DIALOG event to the
 * single listener, which can read getInput, before the dialog hides. The key and window listener
 * classes route Escape, Enter and window closing to handleCancel or handleOk.
 */
package com.calvovia.dialogs;

import com.calvovia.swing.ImageButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that asks the user for a 'mask'.
 **/
public class MaskDialog extends JDialog implements ActionListener
{
    private final      String  logSource = "MaskDialog";
    private            JDialog owner=null;
    private            ActionListener listener=null;
    JTextField         input;
    /**
     * Holds the last text read by validInput2; its initial empty value also seeds the text field.
     */
    private            String  value="";
    JButton            okButton;
    JButton            cancelButton;
    private      ResourceBundle bundle = null;

    public MaskDialog(JDialog owner, String title, ResourceBundle bun) {
        super(owner, title, false);
        this.owner = owner;
        bundle = bun;
        DebugLog.log(logSource, "<init>", "");
        // A null title falls back to the bundle's mask title. The bundle must be non-null, since
        // every label below reads from it.
        if (title == null) {
        	// title of MaskDialog
            setTitle(bundle.getString("dialog.masktitle"));
        }
        
        // make sure the Ok and Cancel buttons are the same size
        int width1 = ButtonSizer.getButtonWidth(bundle.getString("button.ok"), new JButton());
        int width2 = ButtonSizer.getButtonWidth(bundle.getString("button.cancel"), new JButton());
        int width;
        if (width2 > width1) {
        	width = width2;
        } else {
        	width = width1;
        }
        // Both buttons get the wider text width plus 55 pixels, with a minimum of 100. Widths 40
        // and 62 give 117; widths 20 and 30 give 85, which is raised to 100.
        width = width + 55;
        if (width < 100) {
        	width = 100;
        }
        Dimension buttonDimension = new Dimension(width, 25);

        // One constraints object is reused for every component. Anchor, insets and fill carry over
        // until reset, and the place helpers overwrite only the grid position and span, so the
        // order of assignments below decides each layout. GridBagLayout copies the constraints on
        // each add.
        GridBagConstraints constraints = new GridBagConstraints();
        getContentPane().setLayout(new GridBagLayout());
        
        // first row of dialog
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;  // reset to default
        constraints.weighty = 0.0;  // reset to default
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(10, 10, 0, 0);
        // Mask:
        JLabel selectTextLabel = new JLabel(bundle.getString("dialog.mask") + " ");
        selectTextLabel.setForeground(Color.black);
        placeInContent(selectTextLabel, constraints, 0, 0, 1, 1);
        
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 5, 0, 10);
        // input text field
        input = (JTextField) new JTextField(value, 30);
        placeInContent(input, constraints, 1, 0, 3, 1);
       
        // second row of dialog
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);
        	okButton = new ImageButton(bundle.getString("button.ok"), this, "images/16/dialog-apply.png",
                	buttonDimension, true, "Ok");
        placeInPanel(buttonPanel, okButton, constraints, 0, 0, 1, 1);

        constraints.insets = new Insets(0, 10, 0, 0);
        cancelButton     = new ImageButton(bundle.getString("button.cancel"), this, "images/16/dialog-disable.png", 
        		buttonDimension, true, "Cancel");
        placeInPanel(buttonPanel, cancelButton, constraints, 1, 0, 1, 1);   

        // place the button panel in the dialog
        constraints.anchor = GridBagConstraints.EAST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(10,0,10,10);
        constraints.fill = GridBagConstraints.NONE;
        placeInContent(buttonPanel, constraints, 2, 2, 2, 1);

        // The same key listener goes on the dialog, the field and both buttons, so Escape and
        // Enter are seen whichever of them has focus.
        MaskDialogKeyListener mdkl = new MaskDialogKeyListener(this);
        addKeyListener(mdkl);
        input.addKeyListener(mdkl);
        okButton.addKeyListener(mdkl);
        cancelButton.addKeyListener(mdkl);
        addWindowListener(new MaskDialogWindowListener(this));
        setResizable(false);

        // Center over owner frame
        if (owner != null) {
            setLocationRelativeTo(owner);
        }
        
        // support right-to-left locales
        if(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
        	applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        pack();
        
        // Disabling the owner makes this non-modal dialog act like a modal one. Only cleanUp
        // re-enables it, so every way out of the dialog has to pass through cleanUp.
        getOwner().setEnabled(false);    // disable owner's GUI
    }
    
    public String getInput() {
    	return input.getText();
    }
    
    /**
     * Besides replacing the field text, re-centers the dialog over its owner when an owner was
     * given.
     */
    public void setInput(String value) {
    	this.input.setText(value);
        if (owner != null) {
            setLocationRelativeTo(owner);
        }
    	  
    }
    
    /**
     * Only one listener is kept, and a new call replaces the previous one. With null, OK just
     * closes the dialog.
     */
    public void setListener(ActionListener listener) {
    	this.listener = listener;
    }

    private void placeInContent(Component component, GridBagConstraints cbc, int gridx, int gridy,
            int gridwidth, int gridheight) {
        cbc.gridx = gridx;
        cbc.gridy = gridy;
        cbc.gridwidth = gridwidth;
        cbc.gridheight = gridheight;
        getContentPane().add(component, cbc);
    }

    private void placeInPanel(JPanel someJPanel, Component component, GridBagConstraints cbc, int gridx, int gridy,
            int gridwidth, int gridheight) {
        cbc.gridx = gridx;
        cbc.gridy = gridy;
        cbc.gridwidth = gridwidth;
        cbc.gridheight = gridheight;
        someJPanel.add(component, cbc);
    }

    /**
     * Dispatches by identity against okButton and cancelButton; events from any other source are
     * ignored.
     */
    public void actionPerformed(ActionEvent ae) {
    	Object foo = ae.getSource();
    	DebugLog.log(logSource, "actionPerformed", "");
    	
        if (foo == okButton) {
            if (handleOk()) {
            }
        }
        else if (foo == cancelButton) {
        	handleCancel();
        }
    }

    /**
     * On valid input, returns true after notifying the listener and then running cleanUp; the
     * listener runs while the dialog is still visible and the owner disabled. Empty input returns
     * false, and the only change is to value.
     */
    final boolean handleOk()
    {
        DebugLog.log(logSource, "handleOkButton", "");
        boolean flag = false;
        if(validInput2()) {
            flag = true;
            if (listener!=null) {
                ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "MASK_OK_DIALOG");
            	listener.actionPerformed(ae);
            }
            cleanUp();
        }
        return flag;
    }

    final void handleCancel()
    {
        DebugLog.log(logSource, "handleCancelButton", "");
        cleanUp();
    }
    
    /**
     * Copies the field text into value and accepts anything non-empty, so a single space counts as
     * valid.
     */
    private boolean validInput2()
    {
        DebugLog.log(logSource, "validInput()", "");
        boolean flag = true;
        value = input.getText();
        if(null == value || value.equals(""))
            flag = false;
        return flag;
    }
    
    /**
     * Re-enables the owner before hiding; the dialog is hidden, not disposed.
     */
    private void cleanUp()
    {
        DebugLog.log(logSource, "dialogCleanUp", "");
        getOwner().setEnabled(true);
        setVisible(false);
    }
}
