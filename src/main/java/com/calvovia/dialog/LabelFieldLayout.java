/*
 * Takes the children in order as pairs: each even index is a label and the next odd index is its
 * field. The size methods sum the row heights, put vgap between rows and add the insets.
 * layoutContainer places the rows from the top using preferred sizes and swaps the two columns for
 * right-to-left orientation. Both hold the tree lock. The add and remove hooks do nothing, because
 * a child's place depends only on its index.
 */
package com.calvovia.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the children in pairs, a label followed by its field, one pair to a row. The labels
 * get the width of the widest one and the fields share the rest of the width.
 */
public class LabelFieldLayout implements LayoutManager {
	private final int hgap;
	private final int vgap;

	/**
	 * @param hgap pixels between a label and its field
	 * @param vgap pixels between two rows
	 */
	public LabelFieldLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int labelWidth = 0;
			int fieldWidth = 0;
			int height = 0;
			int count = parent.getComponentCount();
			for (int i = 0; i < count; i += 2) {
				Dimension label = size(parent.getComponent(i), preferred);
				// A last label without a field counts as a zero-size field, so 3 children give two
				// rows, the second holding only a label.
				Dimension field = (i + 1 < count) ? size(parent.getComponent(i + 1), preferred) : new Dimension();
				labelWidth = Math.max(labelWidth, label.width);
				fieldWidth = Math.max(fieldWidth, field.width);
				// vgap goes only before rows after the first: row heights 20 and 24 with vgap 5
				// give 49.
				height += Math.max(label.height, field.height) + (i > 0 ? vgap : 0);
			}
			Insets insets = parent.getInsets();
			return new Dimension(insets.left + labelWidth + hgap + fieldWidth + insets.right,
					insets.top + height + insets.bottom);
		}
	}

	private static Dimension size(Component c, boolean preferred) {
		return preferred ? c.getPreferredSize() : c.getMinimumSize();
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int count = parent.getComponentCount();
			int labelWidth = 0;
			// Label width comes from preferred widths even when the minimum size was asked for.
			for (int i = 0; i < count; i += 2) {
				labelWidth = Math.max(labelWidth, parent.getComponent(i).getPreferredSize().width);
			}
			int width = parent.getWidth() - insets.left - insets.right;
			// Clamped at 0 so a narrow parent gives no negative width: 300 wide, labels 100, hgap
			// 10 leaves 190 for the fields.
			int fieldWidth = Math.max(width - labelWidth - hgap, 0);
			boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
			int y = insets.top;
			for (int i = 0; i < count; i += 2) {
				Component label = parent.getComponent(i);
				Component field = (i + 1 < count) ? parent.getComponent(i + 1) : null;
				int rowHeight = label.getPreferredSize().height;
				if (field != null) {
					rowHeight = Math.max(rowHeight, field.getPreferredSize().height);
				}
				// Right to left, labels sit against the right edge and fields start at the left
				// inset.
				int labelX = leftToRight ? insets.left : insets.left + width - labelWidth;
				int fieldX = leftToRight ? insets.left + labelWidth + hgap : insets.left;
				label.setBounds(labelX, y, labelWidth, rowHeight);
				if (field != null) {
					field.setBounds(fieldX, y, fieldWidth, rowHeight);
				}
				// Rows are never shrunk to fit the parent's height, so they can run past its
				// bottom.
				y += rowHeight + vgap;
			}
		}
	}
}
