/*
 * Checks a hex entry field: empty text passes, otherwise it must be exactly 48 hex digits, and
 * anything else beeps and fails so focus stays put. On success it decodes the digits with the
 * dialog's hexToBytes and shows the result as text in the paired field.
 */
package com.calvovia.searchmqmd;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Search MQMD dialog pattern hex verifier.
 * 
 */
class PatternVerifierHexNumeric extends InputVerifier {
	final SearchMQMDDialog dlg;
	private JTextField targetField;	

	public PatternVerifierHexNumeric(SearchMQMDDialog dlg, int nHexLength, JTextField outputField, String dummy1, String dummy2) {
		super ();
		this.dlg = dlg;
		targetField = outputField;
		DebugLog.trace("SearchMQMDDialog", "PatternVerifierHexNumeric:<init>", "");
	}

	@Override
	public boolean verify(JComponent input) {
		boolean rc = false;
		String compareStr = ((JTextField)input).getText();
		
		if (compareStr.length() == 0) {
			return true;
		}
		
		if (compareStr.length() != 48) {
			dlg.getToolkit().beep();
		}
		else {
			rc = isHexString(compareStr);
	        if (rc == false) {
	        	dlg.getToolkit().beep();
	        }
	        else {
	        	// 48 digits give 24 bytes; new String(byte[]) decodes them with the platform
	        	// default charset, so non-printable bytes show as odd or replacement characters.
	        	targetField.setText(new String(dlg.hexToBytes(compareStr, 48)));
	        }
		}
		return rc;
	}
	
	private boolean isHexString(String text) {
		boolean rc = true;
		
		int i_end = text.length();
		for (int i=0; i < i_end; i++) {
			char ch = text.charAt(i);
			
			if (Character.isDigit(ch) == false) {
				// Upper-casing lets both 'a' and 'A' through; any other non-digit returns false at
				// once.
				char ch2 = Character.toUpperCase(ch);
				switch(ch2) {
				case 'A':
				case 'B':
				case 'C':
				case 'D':
				case 'E':
				case 'F':
					break;
				default:
					return false;
				}
			}
		}
		
		return rc;
	}
}
