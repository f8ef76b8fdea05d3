/*
 * Renderer that HexEditorPanel installs on columns 1 to 16; setValue just defers to the default
 * text display.
 */
package com.calvovia.codec.ui.editor;

import javax.swing.table.DefaultTableCellRenderer;

class HexByteRenderer extends DefaultTableCellRenderer
{
	final HexEditorPanel owner;

	HexByteRenderer(HexEditorPanel owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void setValue(Object value) {
		super.setValue(value);
	}
}
