/*
 * Checks a text field's contents against a character pattern whenever Swing asks whether focus may
 * leave the field. A failure is reported on the owning SegmentMDPanel's status label, with a beep.
 * The text must be one to ten characters long and match the pattern position by position. At ten
 * characters it must also be no higher than the largest int.
 */
package com.calvovia.mdpanel;

import com.calvovia.common.ui.util.DebugLog;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class NumericInputVerifier
	extends InputVerifier
{
	final SegmentMDPanel panel;
    private String pattern;
    private String errorMessage;

	public NumericInputVerifier(SegmentMDPanel owner, String pattern, String errornessage)
	{
		super();
		panel = owner;
		
		final String WHERE = "PatternVerifierNumeric:<init>";
		DebugLog.log("SegmentMDPanel", WHERE, "");
		
		this.pattern = pattern;
		this.errorMessage = errornessage;
	}

	@Override
	public boolean verify(JComponent c) 
	{
		// Assumes the verifier is installed on a JTextField; any other component type throws
		// ClassCastException here.
		String text = ((JTextField) c).getText();
		
		// Cleared first, so a message left by an earlier failed check goes away once the text
		// passes.
		panel.statusLabel.setText(" ");

		boolean verify = matchesPattern(text);
		if (!verify)
		{
			panel.statusLabel.setText(" " + this.errorMessage);
			panel.getToolkit().beep();
		}
		
		return verify;
	}

	/**
	 * A '#' needs a digit, 'A' a letter, '@' a letter or digit, and any other pattern character
	 * must match itself. The pattern must be at least as long as the text. Example: "2147483648"
	 * against "##########" passes every position but fails the final comparison.
	 */
	private boolean matchesPattern(String text) 
	{
		// Empty text fails, so a verified field cannot be left blank; a leading minus sign also
		// fails a '#' position.
		if (text.length() == 0)
			return false;
		if (text.length() > 10)
			return false;
		
		int index = 0;
		for (index = 0; index < text.length(); index++) 
		{
			char x = pattern.charAt(index);
			char y = text.charAt(index);
			switch (x) 
			{
			case '#':
				if (!Character.isDigit(y)) 
				{
					return false;
				}
				break;

			case 'A':
				if (!Character.isLetter(y)) 
				{
					return false;
				}
				break;

			case '@':
				if (!Character.isLetterOrDigit(y)) 
				{
					return false;
				}
				break;

			default:
				if (x != y) 
				{
					return false;
				}
				break;
			}
		}
		// A ten-digit value must still fit an int, as the panel parses it with Integer.parseInt.
		return text.length() < 10 || text.compareTo("2147483647") <= 0;
	}
}
