/*
 * Checks that an identifier input field holds exactly 48 hex digits. When it does, the decoded
 * bytes are written as text into the paired display field. Errors go to the owning
 * IdentifiersPanel's status label with a beep, and the length message has maxLength appended.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class HexNumericVerifier extends InputVerifier {
	private String lengthMessage;
	private String invalidMessage;
	/**
	 * Shown only in the length message; the check itself compares against 48.
	 */
	private int maxLength;
	
	private JTextField target;
	final IdentifiersPanel owner;
	
	public HexNumericVerifier(IdentifiersPanel owner, int maxLength, JTextField target, String lengthMsg, String invalidMsg) {
		this.owner = owner;
		DebugLog.trace("IDsMDPanel", "PatternVerifierHexNumeric:<init>", "");
		this.maxLength = maxLength;
		this.lengthMessage = lengthMsg;
		this.invalidMessage = invalidMsg;
		this.target = target;
	}

	public boolean verify(JComponent input) {
		boolean isValid = false;
		String phex = ((JTextField) input).getText();
		owner.statusLabel.setText(" ");  // reset
	    
	    // Any length other than 48 fails before the characters are examined, so an empty field is
	    // rejected too.
	    if (phex.length() != 48) {
	        owner.statusLabel.setText(" " + this.lengthMessage + " " + this.maxLength);
	        owner.getToolkit().beep();
	    } else {
		    isValid = isHexString(phex);
		    if (isValid == false) {
		        owner.statusLabel.setText(" " + this.invalidMessage);
		        owner.getToolkit().beep();
		    } else {
		    	// The bytes from StringUtils.hexToBytesLimited become a String in the platform
		    	// default charset, so the display follows the edited value once focus leaves the
		    	// input.
		    	target.setText(new String(StringUtils.hexToBytesLimited(phex, 48)));
		    }
	    }
	    return isValid;
	}

	/**
	 * Accepts digits and the letters A to F in either case, because each non-digit is upper-cased
	 * before the switch; "0a1F" passes, while "0G" stops at 'G'.
	 */
	private boolean isHexString(String inputString) {
		boolean valid = true;
	    for (int i = 0; i < inputString.length(); i++) {
	        char currentChar = inputString.charAt(i);
	        if (Character.isDigit(currentChar) == false) {
	        	currentChar = Character.toUpperCase(currentChar);
	        	switch (currentChar) {
		        case 'A':
		        	break;
		        case 'B':
		        	break;
		        case 'C':
		        	break;
		        case 'D':
		        	break;
		        case 'E':
		        	break;
		        case 'F':
		        	break;
		        default:
		        	valid = false;
		        	break;
	        	}
	        }
	        if (valid == false) {
	        	break;
	        }	        
	    }
	    return valid;
	}
}
