package com.calvovia.codec.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Called back when the user answers one of the document's input or confirm dialogs; the mode
 * tells which question it was.
 */
class EditorInputAction implements ActionListener
{
	static final int ADD_ELEMENT      = 1;
	static final int EDIT_ELEMENT     = 2;
	static final int DELETE_ELEMENT   = 3;
	static final int ADD_ATTRIBUTE    = 4;
	static final int ATTRIBUTE_VALUE  = 5;
	static final int DELETE_ATTRIBUTE = 6;

	final EditorDocument editor;
	final int mode;

	EditorInputAction(EditorDocument editor, int mode)
	{
		this.editor = editor;
		this.mode = mode;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.editor.answer(this.mode);
	}
}
