package com.calvovia.csv.viewer;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Column header viewport whose preferred height is preset by the panel.
 */
class ColumnHeaderView extends JViewport {

	final CsvViewerPanel panel;

	ColumnHeaderView(CsvViewerPanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Keeps the default width but takes the height from the shared HEADER_HEIGHT, e.g. 24 for a
	 * 12-point table font.
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = CsvViewerPanel.HEADER_HEIGHT;
		return d;
	}
}
