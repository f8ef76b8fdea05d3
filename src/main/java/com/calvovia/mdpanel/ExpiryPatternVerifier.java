/*
 * Verifies a GeneralTabPanel text field. The bundle's "unlimited" label is accepted exactly as
 * written; any other text must match a character pattern. On failure the message goes to the
 * owner's status label and the toolkit beeps. Returning false keeps focus in the field under
 * Swing's default InputVerifier handling.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class ExpiryPatternVerifier extends InputVerifier {
	private String pattern;    
	private String message;
	final GeneralTabPanel owner;
	
	public ExpiryPatternVerifier(GeneralTabPanel owner, String pattern, String msg) {
		this.owner = owner;
		DebugLog.trace("GeneralMDPanel", "PatternVerifierNumeric:<init>", "");
		this.pattern = pattern;
		this.message = msg;
	}

	public boolean verify(JComponent input) {
		String text = ((JTextField) input).getText();
		// Cleared on every check so an error from an earlier attempt does not remain after a
		// correction.
		owner.statusLabel.setText(" ");  // reset
	    
		if (text.equals(owner.resourceBundle.getString("lbl.msg.expiry.unlimited")) == true) {
			return true;
		} else {
		    boolean matchFound = matchesPattern(text);
		    if (matchFound == false) {
		        owner.statusLabel.setText(" " + this.message);
		        owner.getToolkit().beep();
		    }
		    return matchFound;
		}	
	}

	/**
	 * Empty text or text over 10 characters fails. Otherwise each input character must fit the
	 * pattern character at the same index: '#' a digit, 'A' a letter, anything else itself. A
	 * shorter input is checked against a prefix only, so "42" fits "##########". The pattern needs
	 * at least as many characters as the input.
	 */
	private boolean matchesPattern(String inputString) {
		boolean valid = true;
	    if ((inputString.length() == 0) || (inputString.length() > 10)) {
	    	return false;
	    } else {
		    for (int i = 0; i < inputString.length(); i++) {
		    	char patternChar = pattern.charAt(i);
		    	char inputChar = inputString.charAt(i);
		    	switch (patternChar) {
		    	case '#':
		    		if (Character.isDigit(inputChar) == false) {
		    			valid = false;
		    		}
		    		break;
		    	case 'A':
		    		if (Character.isLetter(inputChar) == false) {
		    			valid = false;
		    		}
		    		break;
		    	case '@': // Either a letter or number
		    		if (!Character.isLetter(inputChar) && !Character.isDigit(inputChar)) {
		    			valid = false;
		    		}
		    		break;
		    	default: // a literal character
		    		if (patternChar != inputChar) {
		    			valid = false;
		    		}
		        }
		        if (valid == false) {
		        	break;
		        }
		    }
	    }
	    return valid;
	}
}
