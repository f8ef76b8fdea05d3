/*
 * Small replacement for the DockingFrames toolbar-common class of this name, written on the served
 * DockingFrames core/common 1.1.2. It holds only what the program calls: the chain
 * getStationLocation().group(g).toolbar(column, line).item(index), whose end is a CLocation that
 * CToolbarItem.setLocation understands (items are ordered by group, column, line, index).
 */
package bibliothek.gui.dock.toolbar.location;

import java.util.Objects;

import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.mode.ExtendedMode;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.toolbar.CToolbarContentArea;

public class CToolbarAreaLocation {
	private final CToolbarContentArea.EdgeToolbar toolbar;

	public CToolbarAreaLocation(CToolbarContentArea.EdgeToolbar toolbar) { this.toolbar = toolbar; }

	public Group group(int group) { return new Group(toolbar, group); }

	public static final class Group {
		private final CToolbarContentArea.EdgeToolbar toolbar;
		private final int group;

		Group(CToolbarContentArea.EdgeToolbar toolbar, int group) { this.toolbar = toolbar; this.group = group; }

		public Toolbar toolbar(int column, int line) { return new Toolbar(toolbar, group, column, line); }
	}

	public static final class Toolbar {
		private final CToolbarContentArea.EdgeToolbar toolbar;
		private final int group, column, line;

		Toolbar(CToolbarContentArea.EdgeToolbar toolbar, int group, int column, int line) {
			this.toolbar = toolbar; this.group = group; this.column = column; this.line = line;
		}

		public Item item(int index) { return new Item(toolbar, group, column, line, index); }
	}

	/** The place of one item on an edge tool bar. It is not a DockingFrames station location. */
	public static final class Item extends CLocation implements Comparable<Item> {
		private final CToolbarContentArea.EdgeToolbar toolbar;
		private final int group, column, line, index;

		Item(CToolbarContentArea.EdgeToolbar toolbar, int group, int column, int line, int index) {
			this.toolbar = toolbar; this.group = group; this.column = column; this.line = line; this.index = index;
		}

		public CToolbarContentArea.EdgeToolbar getToolbar() { return toolbar; }

		@Override public int compareTo(Item o) {
			int c = Integer.compare(group, o.group);
			if (c == 0) c = Integer.compare(column, o.column);
			if (c == 0) c = Integer.compare(line, o.line);
			return c != 0 ? c : Integer.compare(index, o.index);
		}

		@Override public CLocation getParent() { return null; }
		@Override public String findRoot() { return toolbar.getArea().getUniqueId() + " toolbar " + toolbar.getSide(); }
		@Override public ExtendedMode findMode() { return ExtendedMode.NORMALIZED; }
		@Override public DockableProperty findProperty(DockableProperty successor) { return successor; }
		@Deprecated @Override public CLocation aside() { return new Item(toolbar, group, column, line, index + 1); }

		@Override public boolean equals(Object o) {
			return o instanceof Item && ((Item) o).toolbar == toolbar && compareTo((Item) o) == 0;
		}
		@Override public int hashCode() { return Objects.hash(System.identityHashCode(toolbar), group, column, line, index); }
		@Override public String toString() { return findRoot() + " [" + group + ", " + column + ", " + line + ", " + index + "]"; }
	}
}
