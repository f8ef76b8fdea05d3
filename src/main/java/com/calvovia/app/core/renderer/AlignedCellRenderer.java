package com.calvovia.app.core.renderer;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer with a chosen alignment: leading for left-to-right locales, trailing
 * otherwise.
 */
public class AlignedCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public AlignedCellRenderer() {
        super();
    }

    public AlignedCellRenderer(boolean leftToRight) {
        super();
        setHorizontalAlignment(leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT);
    }
}
