/*
 * On window close, saves the window settings first, then asks the frame to close its files, and
 * dismisses the frame last.
 */
package com.calvovia.hexeditor.listeners;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingAdapter extends WindowAdapter
{
    final HexEditorFrame frame;

    ClosingAdapter(HexEditorFrame hexeditorframe)
    {
        super();
        frame = hexeditorframe;
    }

	//=========================================================================
    public void windowClosing(WindowEvent winevent)
    {
        frame.saveWindowSettings();
        frame.closeAllFiles();
		frame.dismiss();
    }
}
