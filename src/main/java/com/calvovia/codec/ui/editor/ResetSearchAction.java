/*
 * Ends a search by clearing the editor's shared node enumeration and search state, the two things
 * FindAction resumes from.
 */
package com.calvovia.codec.ui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetSearchAction extends AbstractAction {

    final EditorDocument editor;

    ResetSearchAction(EditorDocument editor) {
        super();
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent ev) {
        editor.nodeEnumeration = null;
        editor.searchState = null;
    }
}
