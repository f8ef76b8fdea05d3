/*
 * Renderer tied to an EditorDocument; setValue only defers to the default renderer, which displays
 * the value's text.
 */
package com.calvovia.codec.ui.editor;

import javax.swing.table.DefaultTableCellRenderer;

class XmlTableCellRenderer extends DefaultTableCellRenderer
{
	final EditorDocument owner;

	XmlTableCellRenderer(EditorDocument owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void setValue(Object value) {
		super.setValue(value);
	}
}
