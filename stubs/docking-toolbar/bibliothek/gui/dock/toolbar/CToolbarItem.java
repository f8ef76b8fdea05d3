/*
 * Small replacement for the DockingFrames toolbar-common class of this name, written on the served
 * DockingFrames core/common 1.1.2. It holds only what the program calls: a single dockable (so
 * CControl.addDockable takes it and intern().setTitleText works) whose CAction, once visible at a
 * CToolbarAreaLocation item location, is shown on that edge tool bar of the CToolbarContentArea,
 * rendered by the action's own title view. Any other location falls back to normal docking.
 */
package bibliothek.gui.dock.toolbar;

import javax.swing.JComponent;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.view.ViewTarget;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.themes.basic.action.BasicTitleViewItem;
import bibliothek.gui.dock.toolbar.location.CToolbarAreaLocation;

public class CToolbarItem extends DefaultSingleCDockable {
	private CAction item;
	private CToolbarAreaLocation.Item toolbarLocation;
	private BasicTitleViewItem<JComponent> view; // non-null while shown on a tool bar
	private DockAction boundAction;

	public CToolbarItem(String uniqueId) { super(uniqueId); }

	public void setItem(CAction item) {
		boolean showing = view != null;
		removeView();
		this.item = item;
		if (showing) addView();
	}

	@Override public void setLocation(CLocation location) {
		if (!(location instanceof CToolbarAreaLocation.Item)) {
			removeView();
			toolbarLocation = null;
			super.setLocation(location);
			return;
		}
		boolean showing = view != null;
		removeView();
		toolbarLocation = (CToolbarAreaLocation.Item) location;
		if (showing) addView();
	}

	@Override public void setVisible(boolean visible) {
		if (toolbarLocation == null) super.setVisible(visible);
		else if (!visible) removeView();
		else if (view == null) addView();
	}

	private void addView() {
		if (item == null) return;
		CToolbarContentArea.EdgeToolbar toolbar = toolbarLocation.getToolbar();
		Dockable dockable = intern();
		DockAction action = item.intern();
		BasicTitleViewItem<JComponent> created = action.createView(ViewTarget.TITLE,
				toolbar.getArea().getControl().getController().getActionViewConverter(), dockable);
		if (created == null) return;
		action.bind(dockable);
		created.bind();
		created.setOrientation(toolbar.getItemOrientation());
		view = created;
		boundAction = action;
		toolbar.show(this, toolbarLocation, created.getItem());
	}

	private void removeView() {
		if (view == null) return;
		toolbarLocation.getToolbar().hide(this);
		view.unbind();
		boundAction.unbind(intern());
		view = null;
		boundAction = null;
	}
}
