/*
 * Requests keyboard focus for the frame's table when run, so the request can be queued as a
 * Runnable.
 */
package com.calvovia.hexeditor.listeners;

class FocusRequester implements Runnable
{
    final HexEditorFrame frame;

    FocusRequester(HexEditorFrame hexeditorframe)
    {
        frame = hexeditorframe;
    }

	//=========================================================================
    public void run()
    {
        frame.table.requestFocus();
    }
}
