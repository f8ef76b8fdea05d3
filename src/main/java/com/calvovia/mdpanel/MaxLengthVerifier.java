/*
 * Rejects text-field input longer than a fixed limit on panels that own a status label. Each
 * verify call clears the status line first. On failure it writes the configured message followed
 * by the limit, beeps, and returns false, so Swing keeps focus in the field. Each constructor
 * copies the owner's status label once.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * MaxLengthVerifier is a simple Input Verifier used for user entry of data on the GUI.
 * 
 *
 */
class MaxLengthVerifier extends InputVerifier 
{
	final JComponent owner;
	private final JLabel statusLabel;
	private String message;
    private char fillChar;
    private int maxLength;

    /**
     *
     * Constructor
     */
    public MaxLengthVerifier(ContextMDPanel owner, int len, char fill, String msg) 
    {
        super();
        this.owner = owner;
        this.statusLabel = owner.statusLabel;
        
    	DebugLog.trace("ContextMDPanel", "PatternVerifierAndSetHex:<init>", "");

        message = msg;
        maxLength = len;
        fillChar = fill; 
    } // end MaxLengthVerifier()

	public MaxLengthVerifier(AttributesPanel owner, int maxLength, char fillChar, String msg) {
		this.owner = owner;
		this.statusLabel = owner.statusLabel;
		DebugLog.trace("OtherMDPanel", "PatternVerifierAndSetHex:<init>", "");
		this.message = msg;
		this.maxLength = maxLength;
		this.fillChar = fillChar;
	}

    public boolean verify(JComponent input) 
    {
        String text = ((JTextField) input).getText();
        
        // Cleared first so that a message left by an earlier failure disappears once the text
        // fits.
        statusLabel.setText(" ");
        
        boolean rc = isWithinLength(text);
        if (rc == false)
        {
        	// For example, a 13-character user ID checked against a limit of 12 shows the message
        	// followed by " 12".
        	statusLabel.setText(" " + message + " " + maxLength);
        	owner.getToolkit().beep();
        }           
        return rc;
    } // end verify()

    private boolean isWithinLength(String str) 
    {
    	// Text of exactly maxLength characters is accepted, and empty text always passes.
    	if (str.length() > maxLength)
    	{
    		return false; 
    	}
    	
    	return true;
    } // end isWithinLength()
} // end class MaxLengthVerifier
