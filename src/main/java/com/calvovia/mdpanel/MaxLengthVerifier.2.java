package com.calvovia.mdpanel;

import com.calvovia.common.core.logging.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Rejects text longer than maxLength. Empty text and text exactly maxLength long both pass.
 */
class MaxLengthVerifier extends InputVerifier {
	private String message;
	private int maxLength;
	private char fillChar;
	final AttributesPanel owner;
	
	public MaxLengthVerifier(AttributesPanel owner, int maxLength, char fillChar, String msg) {
		this.owner = owner;
		DebugLog.trace("OtherMDPanel", "PatternVerifierAndSetHex:<init>", "");
		this.message = msg;
		this.maxLength = maxLength;
		this.fillChar = fillChar;
	}

	public boolean verify(JComponent input) {
		boolean isValid = false;
		String text = ((JTextField) input).getText();
		owner.statusLabel.setText(" ");  // reset
	    
	    isValid = isWithinLength(text);
	    if (isValid == false) {
	        owner.statusLabel.setText(" " + this.message + " " + this.maxLength);
	        owner.getToolkit().beep();
	    }
	    return isValid;
	}

	/**
	 * With maxLength 8, "ABCDEFGH" passes and "ABCDEFGHI" fails.
	 */
	private boolean isWithinLength(String inputString) {
		boolean valid = true;
		
		if (inputString.length() > maxLength) {
			valid = false;
		}
	    return valid;
	}
}
