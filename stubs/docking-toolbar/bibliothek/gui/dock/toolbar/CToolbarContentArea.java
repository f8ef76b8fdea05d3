/*
 * Small replacement for the DockingFrames toolbar-common class of this name, written on the served
 * DockingFrames core/common 1.1.2 (the served toolbar-common 1.1.1 fails at run time against common
 * 1.1.2). It holds only what the program calls: a CContentArea with a plain Swing tool bar on each
 * edge, outside the area's own minimize stations. Items are shown on them by CToolbarItem.
 */
package bibliothek.gui.dock.toolbar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.gui.dock.common.CContentArea;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.title.DockTitle;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

public class CToolbarContentArea extends CContentArea {
	private final EdgeToolbar north = new EdgeToolbar("north", JToolBar.HORIZONTAL);
	private final EdgeToolbar south = new EdgeToolbar("south", JToolBar.HORIZONTAL);
	private final EdgeToolbar east = new EdgeToolbar("east", JToolBar.VERTICAL);
	private final EdgeToolbar west = new EdgeToolbar("west", JToolBar.VERTICAL);

	public CToolbarContentArea(CControl control, String uniqueId) {
		super(control, uniqueId);
		// CContentArea lays out its centre and minimize stations with a BorderLayout on itself:
		// move them into an inner panel and put the four tool bars around that panel.
		BorderLayout layout = (BorderLayout) getLayout();
		JPanel inner = new JPanel(new BorderLayout());
		for (Component c : getComponents()) {
			Object constraint = layout.getConstraints(c);
			remove(c);
			inner.add(c, constraint);
		}
		add(inner, BorderLayout.CENTER);
		add(north, BorderLayout.NORTH);
		add(south, BorderLayout.SOUTH);
		add(east, BorderLayout.EAST);
		add(west, BorderLayout.WEST);
	}

	public EdgeToolbar getNorthToolbar() { return north; }
	public EdgeToolbar getSouthToolbar() { return south; }
	public EdgeToolbar getEastToolbar() { return east; }
	public EdgeToolbar getWestToolbar() { return west; }

	/** One edge: a fixed Swing tool bar holding the shown items in the order of their locations. */
	public final class EdgeToolbar extends JToolBar {
		private final String side;
		private final List<Shown> shown = new ArrayList<>();

		EdgeToolbar(String side, int orientation) {
			super(orientation);
			this.side = side;
			setFloatable(false);
			setLayout(new LineLayout(orientation == VERTICAL));
			setVisible(false);
		}

		public CToolbarAreaLocation getStationLocation() { return new CToolbarAreaLocation(this); }

		public CToolbarContentArea getArea() { return CToolbarContentArea.this; }

		public String getSide() { return side; }

		DockTitle.Orientation getItemOrientation() {
			return getOrientation() == VERTICAL ? DockTitle.Orientation.FREE_VERTICAL : DockTitle.Orientation.FREE_HORIZONTAL;
		}

		void show(CToolbarItem item, CToolbarAreaLocation.Item location, JComponent view) {
			shown.add(new Shown(item, location, view));
			shown.sort((a, b) -> a.location.compareTo(b.location)); // stable: equal locations keep call order
			rebuild();
		}

		void hide(CToolbarItem item) {
			shown.removeIf(s -> s.item == item);
			rebuild();
		}

		private void rebuild() {
			removeAll();
			for (Shown s : shown) add(s.view);
			setVisible(!shown.isEmpty());
			revalidate();
			repaint();
		}
	}

	/** Items one after the other at their preferred length, stretched across the bar (no spreading). */
	private static final class LineLayout implements LayoutManager {
		private final boolean vertical;

		LineLayout(boolean vertical) { this.vertical = vertical; }

		@Override public void addLayoutComponent(String name, Component comp) { }
		@Override public void removeLayoutComponent(Component comp) { }
		@Override public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }

		@Override public Dimension preferredLayoutSize(Container parent) {
			int length = 0, thickness = 0;
			for (Component c : parent.getComponents()) {
				Dimension d = c.getPreferredSize();
				length += vertical ? d.height : d.width;
				thickness = Math.max(thickness, vertical ? d.width : d.height);
			}
			Insets in = parent.getInsets();
			return vertical ? new Dimension(thickness + in.left + in.right, length + in.top + in.bottom)
					: new Dimension(length + in.left + in.right, thickness + in.top + in.bottom);
		}

		@Override public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int pos = vertical ? in.top : in.left;
			int thickness = vertical ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
			for (Component c : parent.getComponents()) {
				Dimension d = c.getPreferredSize();
				if (vertical) { c.setBounds(in.left, pos, thickness, d.height); pos += d.height; }
				else { c.setBounds(pos, in.top, d.width, thickness); pos += d.width; }
			}
		}
	}

	private static final class Shown {
		final CToolbarItem item;
		final CToolbarAreaLocation.Item location;
		final JComponent view;

		Shown(CToolbarItem item, CToolbarAreaLocation.Item location, JComponent view) {
			this.item = item;
			this.location = location;
			this.view = view;
		}
	}
}
