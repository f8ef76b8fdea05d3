/*
 * Imports queue manager definitions into the QMgrDatabase store. Each import entry point either
 * finds local queue managers directly or prepares a FileChooserDialog with an action and a file
 * filter for one source format. showQMgrList then shows the found QueueSettings as a check list in
 * an OK/Cancel dialog, together with a target group chooser and a time zone chooser. On OK, each
 * checked entry is added to the store under the chosen group, and the rebuild listener, if one was
 * given, is told to rebuild the queue manager dock. Check-list row indexes and indexes in the
 * given list stay in step, which is how a ticked row is mapped back to its QueueSettings.
 */
package com.calvovia.backup;

import com.calvovia.common.LabelledCode;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.NonEditableComboBox;
import com.calvovia.swing.PanelUtil;
import com.calvovia.backupdb.QMgrDatabase;
import com.calvovia.connection.test.QueueManagerFinder;
import com.calvovia.jms.QueueSettings;
import com.calvovia.preferences.UserCommonPreferences;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class QMgrImporter {

    private final String logSource = "ImportQMgrs";
    /**
     * Destination of the import; it also supplies the group names offered in the dialog.
     */
    QMgrDatabase qmgrStore = null;
    /**
     * Supplies the last directory the user worked in, which each file chooser opens at.
     */
    GuiPreferences settings;
    UserCommonPreferences profileStore;
    JFrame frame;
    /**
     * Sent the command RebuildQMgrDock after an import. It may be null, in which case no one is
     * notified.
     */
    private ActionListener rebuildListener;

    /**
     * Replaced by each file-based import call, so it holds the chooser created most recently.
     */
    FileChooserDialog fileChooser;
    /**
     * Source of every user-visible string in the dialogs, including the UTC label used in the time
     * zone entries.
     */
    ResourceBundle bundle = null;


    public QMgrImporter(QMgrDatabase qmgrStore, GuiPreferences settings, UserCommonPreferences profileStore, ResourceBundle bundle, JFrame frame, ActionListener rebuildListener) {
        this.qmgrStore = qmgrStore;
        this.settings = settings;
        this.profileStore = profileStore;
        this.bundle = bundle;
        this.frame = frame;
        this.rebuildListener = rebuildListener;
        DebugLog.log(logSource, "<init>", "");
    }


    /**
     * Shows the found queue managers for selection only when the finder reports success. Otherwise
     * nothing is shown by this method.
     */
    public void importFromLocalOS() {
        DebugLog.log(logSource, "getQMgrsFromLocalOS", "");
        QueueManagerFinder qmgrFinder = new QueueManagerFinder(this.qmgrStore, this.bundle);
        if (qmgrFinder.findLocalQMgrs()) {
            this.showQMgrList(qmgrFinder.getQueueManagers());
        }
    }


    public void importFromMQExplorer() {
        DebugLog.log(logSource, "getQMgrsFromMQExplorer", "");
        // Each file import follows the same steps: a chooser bound to the action for that format,
        // opened at the last user directory, limited to single selection, and given that format's
        // file filter.
        this.fileChooser = new FileChooserDialog(this.frame, new ImportMQExplorerAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.settings.getLastUserDir()));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileFilter(new MQExplorerFileFilter(this));
    }


    public void importFromCCDTBinaryFile() {
        DebugLog.log(logSource, "getQMgrsFromCCDTBinaryFile", "");
        // Same steps, with the CCDT binary action and TabFileFilter, which shows *.tab files.
        this.fileChooser = new FileChooserDialog(this.frame, new ImportCCDTBinaryAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.settings.getLastUserDir()));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileFilter(new TabFileFilter(this));
    }


    public void importFromCCDTJsonFile() {
        DebugLog.log(logSource, "getQMgrsFromCCDTJsonFile", "");
        // Same steps, with the CCDT JSON action and JsonFileFilter.
        this.fileChooser = new FileChooserDialog(this.frame, new ImportCCDTJsonAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.settings.getLastUserDir()));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileFilter(new JsonFileFilter(this));
    }


    public void importFromMO71() {
        DebugLog.log(logSource, "getQMgrsFromMO71", "");
        // Same steps, with the MO71 action and CfgFileFilter, which shows *.cfg files.
        this.fileChooser = new FileChooserDialog(this.frame, new ImportMO71Action(this));
        this.fileChooser.setCurrentDirectory(new File(this.settings.getLastUserDir()));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileFilter(new CfgFileFilter(this));
    }


    public void importFromMQVE() {
        DebugLog.log(logSource, "getQMgrsFromMQ_VE", "");
        // Same steps, with the MQVE action and QMgrFileFilter, which shows only
        // CommProfileDB.properties and QMgrInfo.db.
        this.fileChooser = new FileChooserDialog(this.frame, new ImportMQVEAction(this));
        this.fileChooser.setCurrentDirectory(new File(this.settings.getLastUserDir()));
        this.fileChooser.setMultiSelectionEnabled(false);
        this.fileChooser.setFileFilter(new QMgrFileFilter(this));
    }


    /**
     * Expects a list of QueueSettings, and an empty list only produces a warning. The option
     * dialog is modal, so the import runs after the user closes it, and only when OK was chosen.
     */
    @SuppressWarnings("unchecked")
    void showQMgrList(ArrayList qmgrs) {
        DebugLog.log(logSource, "handleQMgrListDisplay", "");

        if (qmgrs.size() == 0) {
            new MessageDialog(this.frame, this.bundle.getString("dialog.nouniquequeuemanagerstobeimported"), this.bundle.getString("popup.warning"), JOptionPane.WARNING_MESSAGE, null);
            return;
        }

        // listData is filled in iteration order, so check-list row j matches qmgrs.get(j). The
        // import loop below depends on this.
        CheckListItem[] listData = new CheckListItem[qmgrs.size()];
        int j = 0;
        for (Iterator i = qmgrs.iterator(); i.hasNext(); ) {
            QueueSettings qm = (QueueSettings) i.next();
            listData[j] = new CheckListItem(this, qm.name);
            j++;
        }

        // Single selection affects only the highlight. Ticking is done by CheckListMouseListener,
        // which flips the item's flag on each click inside a cell.
        JList qmgrList = new JList(listData);
        qmgrList.setCellRenderer(new CheckListRenderer(this));
        qmgrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        qmgrList.addMouseListener(new CheckListMouseListener(this));

        JPanel panel = new JPanel(new MigLayout(new LC(), new AC(), new AC()));

        PanelUtil.addTitle(panel, this.bundle.getString("dialog.selectthequeuemanagerstobeimported"));

        JScrollPane scrollPane = new JScrollPane(qmgrList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(300, 250));
        panel.add(scrollPane, "spanx, wrap para");

        // Size both buttons to fit the wider of the two labels
        int width1 = ButtonSizer.getButtonWidth(this.bundle.getString("menu.selectall"), new JButton());
        int width2 = ButtonSizer.getButtonWidth(this.bundle.getString("menu.unselectall"), new JButton());
        if (width2 > width1) {
            width1 = width2;
        }
        // Adds room for the icon and padding, with 90 as the floor. Labels 60 and 70 pixels wide
        // give 70 + 55 = 125, while two 20-pixel labels give 75, which is raised to 90.
        width1 += 55;

        if (width1 < 90) {
            width1 = 90;
        }
        Dimension buttonSize = new Dimension(width1, 25);

        panel.add(new ImageButton(this.bundle.getString("menu.selectall"), new SelectAllAction(this, qmgrList),
                "images/16/select_all.gif", buttonSize, true, "SelectAll"));

        panel.add(new ImageButton(this.bundle.getString("menu.unselectall"), new UnselectAllAction(this, qmgrList),
                "images/16/unselect_all.gif", buttonSize, true, "UnselectAll"), "wrap para");

        panel.add(new JLabel(this.bundle.getString("lbl.selectgroupforqmgrtobeimported") + ": "), "span 3, wrap");

        // Offers the store's groups. The selected item is read back as a LabelledCode whose label
        // names the target group.
        JComboBox group = new NonEditableComboBox(this.qmgrStore.getGroups(), null, 0);
        group.setPreferredSize(new Dimension(150, 25));
        panel.add(group, "span 3, wrap para");

        panel.add(new JLabel(this.bundle.getString("cb.timezone") + ": "), "span 3, wrap");
        JComboBox timezone = new NonEditableComboBox(new String[0], null, 0);
        timezone.setPreferredSize(new Dimension(230, 25));
        panel.add(timezone, "span 3, wrap para");
        // The machine's default zone is preselected, and it is also the fallback when the chosen
        // entry cannot be parsed.
        TimeZone defaultTZ = TimeZone.getDefault();
        String defaultTZ_ID = defaultTZ.getID();
        DebugLog.log(logSource, "handleQMgrListDisplay", "Local TimeZone=" + defaultTZ_ID);

        List tzList = getTimeZoneList();
        for (int k = 0; k < tzList.size(); k++) {
            String s = (String) tzList.get(k);
            timezone.addItem(s);
            // Only the entry for exactly this zone ID (after the ") " separator) is selected.
            if (s.endsWith(") " + defaultTZ_ID)) {
                DebugLog.log(logSource, "handleQMgrListDisplay", "TZ k=" + k + " : Zone=" + (String) tzList.get(k));
                timezone.setSelectedIndex(k);
            }
        }

        // Lays the panel out right to left for locales that read that way.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) {
            panel.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        } else {
            panel.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }

        // No custom options are passed, so the standard OK and Cancel buttons appear. Closing the
        // window or choosing Cancel does not return OK_OPTION, so nothing is imported.
        int result = JOptionPane.showOptionDialog(this.frame, panel, this.bundle.getString("dialog.title.importqmgrs"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        if (result == JOptionPane.OK_OPTION) {
            LabelledCode sioGroup = (LabelledCode) group.getSelectedItem();
            DebugLog.log(logSource, "handleQMgrListDisplay", "sioGroup.name='" + sioGroup.label + "'");

            String selectedSDestinationTimeZone = null;

            selectedSDestinationTimeZone = (String) timezone.getSelectedItem();

            // entries look like "(UTC+hh:mm) Zone/ID"; keep only the ID
            int end = 0;
            end = selectedSDestinationTimeZone.indexOf(")");
            if (end != -1) {
                // end + 2 skips the closing parenthesis and the following space. In "(UTC+05:30)
                // Asia/Kolkata" the ')' is at index 10, so the ID starts at index 12.
                selectedSDestinationTimeZone = selectedSDestinationTimeZone.substring(end + 2);
                DebugLog.log(logSource, "handleQMgrListDisplay", "selected timezone='" + selectedSDestinationTimeZone + "'");
            } else {
                selectedSDestinationTimeZone = defaultTZ.getID();
                DebugLog.log(logSource, "handleQMgrListDisplay", "Cannot find selected TimeZone, using TimeZone=" + selectedSDestinationTimeZone);
            }

            ListModel lm = qmgrList.getModel();
            Object qmgr = null;
            // Rows are walked by index, and the QueueSettings at the same index is taken. Only
            // ticked rows are stored, each under the chosen group's label.
            for (int iRows = 0; iRows < lm.getSize(); iRows++) {
                CheckListItem item = (CheckListItem) qmgrList.getModel().getElementAt(iRows);
                if (item.checked) {
                    QueueSettings qm = (QueueSettings) qmgrs.get(iRows);
                    qm.host = selectedSDestinationTimeZone;
                    this.qmgrStore.addQMgr(qm, sioGroup.label);
                }
            }

            // Lets the owner rebuild the queue manager dock so the new entries appear. This is
            // skipped when no listener was given.
            if (this.rebuildListener != null) {
                this.rebuildListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RebuildQMgrDock"));
            }
        }

    }


    /**
     * Builds one entry per Java time zone ID, in the form "(" + UTC label + signed offset + ") " +
     * ID, and sorts them as text. Because every entry shares the label prefix, each '+' offset
     * sorts before each '-' offset. Within a sign, a smaller magnitude comes first, and zones with
     * equal offsets are ordered by ID.
     */
    private List getTimeZoneList() {
        DebugLog.log(logSource, "getTimeZoneList", "");
        String[] tzIDs = TimeZone.getAvailableIDs();
        List tzList = new ArrayList(tzIDs.length);
        for (String tzId : tzIDs) {
            TimeZone tz = TimeZone.getTimeZone(tzId);
            // The raw offset excludes daylight saving time, so the label shows the standard offset
            // only.
            String tzOffset = calculateOffset(tz.getRawOffset());
            tzList.add(String.format("(%s%s) %s", this.bundle.getString("lbl.utc"), tzOffset, tzId));
        }
        Collections.sort(tzList);
        return tzList;
    }


    /**
     * Turns a millisecond offset into a signed hh:mm string. For -16200000 ms, toHours truncates
     * toward zero to -4 and toMinutes gives -270, so minutes = -270 - (-240) = -30, and its
     * absolute value gives "-04:30". For 19800000 ms the result is 5 hours and 330 - 300 = 30
     * minutes, giving "+05:30".
     */
    private String calculateOffset(int tzOffset) {
        DebugLog.log(logSource, "calculateOffset", "");
        if (tzOffset == 0) {
            return "+00:00";
        }

        long hours = TimeUnit.MILLISECONDS.toHours(tzOffset);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tzOffset) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);

        // %+03d forces a sign and pads to three characters including the sign, so 5 becomes +05
        // and -4 becomes -04.
        return String.format("%+03d:%02d", hours, minutes);
    }

}
