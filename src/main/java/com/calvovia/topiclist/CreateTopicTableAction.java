/*
 * Builds the topic list table and shows it in a dockable. It rebuilds the owner's popup menu and
 * creates the table model from the topics the loader currently holds. It then wraps the model in a
 * row sorter, wires the sort, mouse and key listeners, the renderers and the header viewport, and
 * puts the scroll pane in a new dockable shown in the shared working area. Everything it creates
 * is stored on the TopicListDialog, where UpdateTopicTableAction and the listeners read it back,
 * so this action must run before any of them.
 */
package com.calvovia.topiclist;

import bibliothek.gui.dock.common.DefaultMultipleCDockable;
import bibliothek.gui.dock.common.action.CAction;

import com.calvovia.AppResources;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.app.core.renderer.HeaderCellRenderer;
import com.calvovia.mq.model.TopicListTableModel;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

class CreateTopicTableAction extends AbstractAction {

    final TopicListDialog owner;

    CreateTopicTableAction(TopicListDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        DebugLog.log("ListOfTopicsDialog", "CreateTopicListTable:actionPerformed", "");
        this.owner.buildPopupMenu();

        // When no open listener is set, the Open item is removed from the file menu. The field is
        // then nulled so a later run skips this step.
        if (this.owner.openListener == null && this.owner.openMenuItem != null) {
            this.owner.fileMenu.remove(this.owner.openMenuItem);
            this.owner.openMenuItem = null;
        }

        this.owner.model = new TopicListTableModel(this.owner.topicLoader.getTopics(), this.owner.messages);
        this.owner.rowSorter = new TableRowSorter<>(this.owner.model);
        List sortKeys = new ArrayList();
        // The initial order is column 0 ascending, the column that TopicSortListener maps to the
        // topic string menu item.
        sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        this.owner.rowSorter.setSortKeys(sortKeys);
        // Rows are re-sorted when the data changes, and up to three columns take part in a sort.
        // TopicSortListener reflects only the first key in the menu.
        this.owner.rowSorter.setSortsOnUpdates(true);
        this.owner.rowSorter.setMaxSortKeys(3);
        this.owner.rowSorter.addRowSorterListener(new TopicSortListener(this));
        this.owner.table = new JTable(this.owner.model);
        // The header font size read here sets the header height below.
        Font f = this.owner.table.getTableHeader().getFont();
        this.owner.table.setRowSorter(this.owner.rowSorter);
        this.owner.table.addMouseListener(new TopicTableMouseListener(this));
        TopicTableKeyListener ktl = new TopicTableKeyListener(this);
        this.owner.table.addKeyListener(ktl);

        this.owner.table.getTableHeader().setReorderingAllowed(false);
        this.owner.table.getTableHeader().setDefaultRenderer(new HeaderCellRenderer());
        // The cast relies on HeaderCellRenderer being a DefaultTableCellRenderer. Header labels
        // are centred.
        DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) this.owner.table.getTableHeader().getDefaultRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // The same alignment renderer serves the Integer, String and Object column classes.
        this.owner.table.setDefaultRenderer(Integer.class, new AlignedCellRenderer());
        this.owner.table.setDefaultRenderer(Object.class, new AlignedCellRenderer());
        this.owner.table.setDefaultRenderer(String.class, new AlignedCellRenderer());
        JScrollPane sp = new JScrollPane(this.owner.table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // padding is static on TopicListDialog, so every instance shares it. It must be set before
        // the header viewport is laid out, because TopicTableViewport returns it as its height.
        // For example, a 12-point header font gives a 24-pixel header.
        TopicListDialog.padding = f.getSize() + 12;
        sp.setColumnHeader(new TopicTableViewport(this));
        // Focus goes to the table so that typed keys reach TopicTableKeyListener. The first row is
        // selected only when rows exist.
        this.owner.table.requestFocus();
        if (this.owner.table.getRowCount() > 0) {
            this.owner.table.changeSelection(0, 0, false, false);
        }

        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            sp.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else {
            sp.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        this.owner.sizeColumns();

        // The dockable cannot be closed, externalized, minimized or maximized, and it is removed
        // from its control once closed.
        this.owner.dockable = new DefaultMultipleCDockable(null, new CAction[0]);
        this.owner.dockable.setTitleIcon(new ImageIcon(AppResources.class.getResource("images/16/topic.png")));
        this.owner.dockable.setTitleText(this.owner.messages.getString("dialog.topics"));
        this.owner.dockable.setCloseable(false);
        this.owner.dockable.setExternalizable(false);
        this.owner.dockable.setRemoveOnClose(true);
        this.owner.dockable.setMinimizable(false);
        this.owner.dockable.setMaximizable(false);
        this.owner.dockable.add(sp);
        // workingArea is static, so every TopicListDialog shows its dockable in the same area.
        TopicListDialog.workingArea.show(this.owner.dockable);
        this.owner.dockable.toFront();
    }
}
