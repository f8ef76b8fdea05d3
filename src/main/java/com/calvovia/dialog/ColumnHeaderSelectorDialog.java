/*
 * Builds a non-modal dialog with two lists, a sorted list of hidden column definitions and an
 * ordered list of displayed ones. The user moves entries between the lists with the add and remove
 * buttons and reorders the displayed list with the move up and move down buttons. The caller
 * constructs it, calls setColumnHeaderData to fill both lists (which also disables the owner frame
 * and packs the window), registers a callback with setCallbackListener, and shows it. Each button
 * press reaches actionPerformed through its action command string, and list changes lead to
 * updateButtonStates, which enables only the buttons that have something to act on. Save closes
 * the dialog and then fires a SAVE_BUTTON_CLICKED event, and the listener can read the chosen ids
 * in display order from getColumnHeaders.
 */
package com.calvovia.dialog;

import com.calvovia.AppResources;
import com.calvovia.swing.ImageButton;
import com.calvovia.codec.option.ColumnDefinition;
import com.calvovia.ui.table.SortedListModel;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lets the user choose which column headers are displayed and in which order.
 */
public class ColumnHeaderSelectorDialog extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Used only as the class tag passed to DebugLog.trace.
     */
    private final String                dialogName                      = "ColumnHeaderSelectorDialog";
    /**
     * Holds the caller's own array from setColumnHeaderData, so "REmoveAllItems" can rebuild the
     * hidden list from every definition; it is null until that method runs.
     */
    private ColumnDefinition[]          columnHeaderData                = null;    
    /**
     * Notified by handleSave after the dialog has closed; while it is null, Save only closes the
     * dialog.
     */
    private ActionListener              callbackListener                = null;
    private JList                      hiddenList;
    private JList                      displayedList;
    /**
     * The hidden list's model is filled with addItem and emptied with clearItems, so it decides
     * where a returned column lands.
     */
    private SortedListModel            hiddenModel;
    /**
     * A plain DefaultListModel keeps insertion order, so the displayed order is exactly what the
     * user builds with add and move.
     */
    private DefaultListModel             displayedModel;
    private JButton                     addButton;
    private JButton                     removeButton;
    private JButton                     addAllButton;
    private JButton                     removeAllButton;    
    private JButton                     moveUpButton;
    private JButton                     moveDownButton;     
    /**
     * Save and Cancel are package-visible so that ColumnHeaderKeyListener can compare a key
     * event's source against them.
     */
    JButton                             saveButton;
    JButton                             cancelButton;
    /**
     * Set by loadBundle at the start of the constructor; every label lookup calls getString on it,
     * so nothing may read it before loadBundle runs.
     */
    private ResourceBundle              bundle                          = null;
    
    /**
     * This constructor creates the column header selector dialog.
     * 
     * @param owner the Frame that owns this dialog
     * @param title the title of this dialog
     * @param resourceClass the class used to load the GUI preferences
     */
    public ColumnHeaderSelectorDialog(Frame owner, String title, Class resourceClass)
    {
        // Passing false makes the dialog non-modal; the owner is blocked instead by disabling it
        // in setColumnHeaderData and re-enabling it in closeDialog.
        super(owner, title, false);
        DebugLog.trace(dialogName, "<init>", "");
        
        // The default locale is read once and drives both the bundle choice and every
        // left-to-right check in the constructor.
        Locale cl = Locale.getDefault();
        loadBundle(cl);
        
        // A null title falls back to the bundle's dialog.cc.title, which is why the bundle has to
        // be loaded first.
        if (title == null)
        {
            setTitle(bundle.getString("dialog.cc.title"));
        }
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        getContentPane().setLayout(new GridBagLayout());

        // Only isLargeFont is read from these preferences, and it widens both the dialog and the
        // two list panes.
        GuiPreferences prefs = new GuiPreferences(resourceClass);
        
        int offSet = 0;
        if (prefs.isLargeFont())
        {
            offSet = 75;
        }
        
        // This gives 600x300, or 675x300 with a large font; pack in setColumnHeaderData later
        // resizes the window to its preferred size.
        setSize(600 + offSet, 300);

        // --------------------------------------------------------------------------

        int btnWidth = ButtonSizer.getTextWidth(bundle.getString("button.add"), new JButton());
        
        // Each label width is compared in turn against btnWidth, which starts at the Add label's
        // width and ends at the widest of the six labels.
        int btnAddAllSize = ButtonSizer.getTextWidth(bundle.getString("button.addall"), new JButton());

        int btnRemoveSize = ButtonSizer.getTextWidth(bundle.getString("button.remove"), new JButton());

        int btnRemoveAllSize = ButtonSizer.getTextWidth(bundle.getString("button.removeall"), new JButton());

        int btnMoveUpSize = ButtonSizer.getTextWidth(bundle.getString("button.moveup"), new JButton());
        
        int btnMoveDownSize = ButtonSizer.getTextWidth(bundle.getString("button.movedown"), new JButton());
        
        int sizeMod = 55;

        if (btnAddAllSize > btnWidth)
        {
            btnWidth = btnAddAllSize;
        }
        if (btnRemoveSize > btnWidth)
        {
            btnWidth = btnRemoveSize;
        }
        if (btnRemoveAllSize > btnWidth)
        {
            btnWidth = btnRemoveAllSize;
        }
        if (btnMoveUpSize > btnWidth)
        {
            btnWidth = btnMoveUpSize;
        }  
        if (btnMoveDownSize > btnWidth)
        {
            btnWidth = btnMoveDownSize;
        }        
        // For example, a widest label of 48 gives 48+55=103, which is raised to the 110 floor,
        // while a label of 70 gives 125; all six list buttons share this size, so they line up in
        // their panels.
        btnWidth += sizeMod;
        if (btnWidth < 110)
        {
            btnWidth = 110;
        }
        final Dimension btnSize = new Dimension(btnWidth, 25);

        ImageIcon   imgIcon = null;
        
        // --------------------------------------------------------------------------

        int btnSaveCancelSize = ButtonSizer.getTextWidth(bundle.getString("button.save"), new JButton());
        // Save and Cancel are sized the same way with a floor of 90; for example, widths 30 and 42
        // give 42+55=97.
        int btnCancelSize = ButtonSizer.getTextWidth(bundle.getString("button.cancel"), new JButton());
        if (btnCancelSize > btnSaveCancelSize)
        {
            btnSaveCancelSize = btnCancelSize;
        }
        btnSaveCancelSize += sizeMod;
        if (btnSaveCancelSize < 90)
        {
            btnSaveCancelSize = 90;
        }
        final Dimension btnSizeSaveCancel = new Dimension(btnSaveCancelSize, 25);  
        
        // --------------------------------------------------------------------------
        Dimension scrollSize = new Dimension();
        // Both scroll panes share this preferred size, so the hidden and displayed lists are
        // always the same size.
        if (prefs.isLargeFont())
        {
            scrollSize.setSize(200, 250);
        }
        else
        {
            scrollSize.setSize(175, 250);
        }

        // The base anchor follows the reading direction; later steps change only the insets and
        // grid cells until the bottom button row changes the anchor again.
        if (ComponentOrientation.getOrientation(cl).isLeftToRight()) 
        {
            gridBagConstraints.anchor = GridBagConstraints.WEST;
        }
        else
        {
            gridBagConstraints.anchor = GridBagConstraints.EAST;
        }
        // Zero weights and NONE fill keep every component at its preferred size instead of
        // stretching it when space is left over.
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        // --------------------------------------------------------------------------
        JLabel temp = null;
        JScrollPane scrollPane = null;
        
        // Grid plan: the labels sit in row 0, the lists and button panels span rows 1-10 in
        // columns 0, 2, 4 and 6, and the Save/Cancel panel sits in row 11.
        gridBagConstraints.insets = new Insets(7, 10, 2, 0); // top, left,  bottom, right
        temp = new JLabel(bundle.getString("dialog.cc.hiddencolumns"));
        temp.setForeground(Color.black);
        addToDialog(temp, gridBagConstraints, 0, 0, 2, 1);

        gridBagConstraints.insets = new Insets(2, 10, 2, 0); // top, left,  bottom, right
        hiddenModel       = new SortedListModel();
        hiddenList   = new JList(hiddenModel);
        scrollPane = new JScrollPane(hiddenList,
                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The dialog listens to selection on both lists, so any selection change runs valueChanged
        // and refreshes the button states.
        hiddenList.addListSelectionListener(this);
        scrollPane.setPreferredSize(scrollSize);        
        addToDialog(scrollPane, gridBagConstraints, 0, 1, 2, 10);
        
        // --------------------------------------------------------------------------
        
        JPanel addRemovePanel = new JPanel(new GridBagLayout());
        
        gridBagConstraints.insets = new Insets(0, 0, 0, 0); // top, left,  bottom, right
        
        // The action command string given last ("AddItem") is the value actionPerformed matches
        // on.
        addButton = new ImageButton(bundle.getString("button.add"), this, 
                "images/13/add_items.gif", btnSize, false, "AddItem");
        addButton.setHorizontalTextPosition(SwingConstants.LEADING);       
        // In a right-to-left locale the add and remove images are swapped for all four transfer
        // buttons, because applyComponentOrientation later mirrors the GridBag columns and the
        // hidden list then sits on the other side.
        if (ComponentOrientation.getOrientation(cl).isLeftToRight())
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/add_items.gif"));
        }
        else
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/remove_items.gif"));
        }
        addButton.setIcon(imgIcon);
        addToPanel(addRemovePanel, addButton, gridBagConstraints, 0, 0, 1, 1);

        gridBagConstraints.insets = new Insets(5, 0, 0, 0); // top, left,  bottom, right
        removeButton = new ImageButton(bundle.getString("button.remove"), this,
                "images/13/remove_items.gif", btnSize, false, "RemoveItem");
        if (ComponentOrientation.getOrientation(cl).isLeftToRight())
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/remove_items.gif"));
        }
        else
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/add_items.gif"));
        }
        removeButton.setHorizontalTextPosition(SwingConstants.TRAILING);
        removeButton.setIcon(imgIcon);
        addToPanel(addRemovePanel, removeButton, gridBagConstraints, 0, 1, 1, 1);
        
        // The larger top inset separates the two "all" buttons from the single-item buttons.
        gridBagConstraints.insets = new Insets(20, 0, 0, 0); // top, left,  bottom, right        
        addAllButton = new ImageButton(bundle.getString("button.addall"), this,
                "images/13/add_all_items.gif", btnSize, false, "AddAllItems");
        if (ComponentOrientation.getOrientation(cl).isLeftToRight())
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/add_all_items.gif"));
        }
        else
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/remove_all_items.gif"));
        }
        addAllButton.setIcon(imgIcon);
        addAllButton.setHorizontalTextPosition(SwingConstants.LEADING);
        addToPanel(addRemovePanel, addAllButton, gridBagConstraints, 0, 2, 1, 1);
        
        gridBagConstraints.insets = new Insets(5, 0, 0, 0); // top, left,  bottom, right        
        removeAllButton = new ImageButton(bundle.getString("button.removeall"), this, 
                "images/13/remove_all_items.gif", btnSize, false, "REmoveAllItems");
        if (ComponentOrientation.getOrientation(cl).isLeftToRight())
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/remove_all_items.gif"));
        }
        else
        {
            imgIcon = new ImageIcon(AppResources.class.getResource("images/13/add_all_items.gif"));
        }
        removeAllButton.setHorizontalTextPosition(SwingConstants.TRAILING);
        removeAllButton.setIcon(imgIcon);
        addToPanel(addRemovePanel, removeAllButton, gridBagConstraints, 0, 3, 1, 1);
        
        // --------------------------------------------------------------------------
        
        gridBagConstraints.insets = new Insets(0, 10, 0, 10); // top, left,  bottom, right                
        // Column 2 puts the transfer buttons between the hidden list in column 0 and the displayed
        // list in column 4.
        addToDialog(addRemovePanel, gridBagConstraints, 2, 1, 2, 10);
      
        // --------------------------------------------------------------------------
        gridBagConstraints.insets = new Insets(0, 0, 0, 0); // top, left,  bottom, right

        gridBagConstraints.insets = new Insets(7, 0, 2, 0); // top, left,  bottom, right
        temp = new JLabel(bundle.getString("dialog.cc.displayedcolumns"));
        temp.setForeground(Color.black);
        addToDialog(temp, gridBagConstraints, 4, 0, 2, 1);

        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        displayedModel = new DefaultListModel();
        displayedList = new JList(displayedModel);
        scrollPane = new JScrollPane(displayedList,
                                     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        displayedList.addListSelectionListener(this);
        scrollPane.setPreferredSize(scrollSize);        
        addToDialog(scrollPane, gridBagConstraints, 4, 1, 2, 10);
        
        // --------------------------------------------------------------------------
        
        JPanel moveUpDownPanel = new JPanel(new GridBagLayout());
       
        gridBagConstraints.insets = new Insets(0, 0, 0, 0); // top, left,  bottom, right
        
        // The move buttons keep the same images in either orientation, since up and down do not
        // mirror.
        moveUpButton = new ImageButton(bundle.getString("button.moveup"), this, 
                "images/16/up_arrow.gif", btnSize, false, "MoveUp");
        addToPanel(moveUpDownPanel, moveUpButton, gridBagConstraints, 0, 0, 1, 1);
        
        gridBagConstraints.insets = new Insets(20, 0, 0, 0); // top, left,  bottom, right        
        moveDownButton = new ImageButton(bundle.getString("button.movedown"), this,
                "images/16/down_arrow.gif", btnSize, false, "MoveDown");
        addToPanel(moveUpDownPanel, moveDownButton, gridBagConstraints, 0, 1, 1, 1);
        
        // --------------------------------------------------------------------------
        
        gridBagConstraints.insets = new Insets(0, 10, 0, 10); // top, left,  bottom, right                
        addToDialog(moveUpDownPanel, gridBagConstraints, 6, 1, 2, 10); 
        
        // -------------------------------------------------------------------------- JButton section
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gridBagConstraints.insets = new Insets(0, 0, 0, 0); // top, left,  bottom, right

        // Save and Cancel use the wider btnSizeSaveCancel computed above, not the shared
        // list-button size.
        saveButton = new ImageButton(bundle.getString("button.save"), this,
                "images/16/dialog-apply.png", btnSizeSaveCancel, true, "Save");

        addToPanel(buttonPanel, saveButton, gridBagConstraints, 0, 0, 1, 1);

        gridBagConstraints.insets = new Insets(0, 5, 0, 0); // top, left,  bottom, right
        cancelButton = new ImageButton(bundle.getString("button.cancel"), this,
                "images/16/dialog-disable.png", btnSizeSaveCancel, true, "Cancel");
        addToPanel(buttonPanel, cancelButton, gridBagConstraints, 1, 0, 1, 1);

        // The trailing-side anchor keeps Save and Cancel at the dialog's end edge: east in
        // left-to-right and west in right-to-left.
        gridBagConstraints.insets = new Insets(15, 0, 10, 10); // top, left,  bottom, right
        if (ComponentOrientation.getOrientation(cl).isLeftToRight()) 
        {
            gridBagConstraints.anchor = GridBagConstraints.EAST;
        }
        else
        {
            gridBagConstraints.anchor = GridBagConstraints.WEST;
        }        
        // Row 11 sits directly below the lists and panels, which fill rows 1 through 10.
        addToDialog(buttonPanel, gridBagConstraints, 5, 11, 3, 1);

        // -------------------------------------------------------------------------- JButton section END
        // add a key listener to the dialog so we can capture keystrokes such as the esc key
        // and the enter key
        ColumnHeaderKeyListener columnHeaderKeyListener = new ColumnHeaderKeyListener(this);
        // Registering the listener on the dialog and on both buttons means Escape closes the
        // dialog from any of them, and Enter acts on whichever of Save or Cancel has focus.
        this.addKeyListener(columnHeaderKeyListener);
        saveButton.addKeyListener(columnHeaderKeyListener);
        cancelButton.addKeyListener(columnHeaderKeyListener);

        // handle when the close button is clicked
        ColumnHeaderWindowListener columnHeaderWindowListener = new ColumnHeaderWindowListener(this);
        // Closing with the window's close box goes through closeDialog, so the owner disabled in
        // setColumnHeaderData is enabled again.
        addWindowListener(columnHeaderWindowListener);

        // The dialog is centred over its owner only when one is given.
        if (owner != null)
        {
            super.setLocationRelativeTo(owner);
        }
    }
    
    // ===========================================================
    // Public methods
    // =========================================================== 
    
    public void setColumnHeaderData(ColumnDefinition[] allHeaderData, int[] displayedHeaders)
    {
        DebugLog.trace(dialogName, "setColumnHeaderData", "");
        
        // The models are not cleared first, so calling this a second time appends duplicates to
        // both lists.
        columnHeaderData = allHeaderData;
        
        // The flag is reset after each definition so that one match does not carry over to the
        // next.
        boolean found = false;
        
        // Put the ones that are hidden in the hidden list
        for (int i = 0; i < allHeaderData.length; i++)
        {
            // A definition is hidden when its id appears nowhere in displayedHeaders; for example,
            // ids {1,2,3} with displayed {3,1} put only 2 in the hidden list.
            for (int j = 0; j < displayedHeaders.length; j++)
            {
                if (allHeaderData[i].getId() == displayedHeaders[j])
                {
                    found = true;
                    break;
                }
            }
            if (found == false)
            {
                hiddenModel.addItem(allHeaderData[i]);
            }
            found = false;
        }
        
        // Put the ones that are displayed in the displayed list
        for (int i = 0; i < displayedHeaders.length; i++)
        {  
            // Walking displayedHeaders in the outer loop makes the displayed order follow that
            // array, so the same example lists 3 and then 1; an id with no matching definition is
            // skipped, and a repeated id is added twice.
            for (int j = 0; j < allHeaderData.length; j++)
            {
                if (displayedHeaders[i] == allHeaderData[j].getId())
                {
                    displayedModel.addElement(allHeaderData[j]);
                    break;
                }
            }
        }
        
        // Selecting the first rows gives the buttons a target, and the resulting selection events
        // run updateButtonStates through valueChanged.
        if (displayedModel.getSize() > 0)
        {
            displayedList.setSelectedIndex(0);
        }
        if (hiddenModel.getSize() > 0)
        {
            hiddenList.setSelectedIndex(0);
        }

        setResizable(false);       
        
        Locale cl = Locale.getDefault();        
        // applyComponentOrientation walks the whole component tree, so in right-to-left locales
        // the GridBag columns and the button panels are mirrored as well.
        if (ComponentOrientation.getOrientation(cl).isLeftToRight())
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }        

        // disable the owner so the user has to close this dialog before closing the main window
        getOwner().setEnabled(false);
        // pack runs after orientation is applied and replaces the setSize from the constructor
        // with the layout's preferred size.
        this.pack();
    }

    public void setCallbackListener(ActionListener cbl)
    {
        DebugLog.trace(dialogName, "setCallBackListener", "");
        // The listener is kept until it is replaced, and handleSave calls it each time Save is
        // pressed.
        callbackListener = cbl;
    }
    
    public int[] getColumnHeaders()
    {
        DebugLog.trace(dialogName, "getColumnHeaders", "");
        
        // Returns ids in the displayed list's current order; for example, a list showing columns
        // with ids 3 and 1 yields {3, 1}, and an empty list yields an empty array.
        int cnt = displayedModel.getSize();
        int[] selection = new int[cnt];
        
        for (int i = 0; i < cnt; i++)
        {
            // The list's model here is displayedModel, so this is a cast of the stored
            // ColumnDefinition.
            ColumnDefinition column = (ColumnDefinition)displayedList.getModel().getElementAt(i);
            selection[i] = column.getId();
        }
        
        return selection;
    }
    
    // ===========================================================
    // Private methods
    // ***********************************************************  
    private void addToDialog(final Component comp,
                             final GridBagConstraints gbc,
                             final int col,
                             final int row,
                             final int colSpan,
                             final int rowSpan)
    {
        // The shared constraints object is reused for every component; this is safe because
        // GridBagLayout stores its own copy when the component is added.
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = colSpan;
        gbc.gridheight = rowSpan;
        
        getContentPane().add(comp, gbc);
    }

    private void addToPanel(final JPanel panel,
                            final Component comp,
                            final GridBagConstraints gbc,
                            final int col,
                            final int row,
                            final int colSpan,
                            final int rowSpan)
    {
        // Same as addToDialog, but the component is added to a nested panel, whose own
        // GridBagLayout copies the constraints.
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = colSpan;
        gbc.gridheight = rowSpan;

        panel.add(comp, gbc);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */    
    @Override
    public void valueChanged(ListSelectionEvent e) 
    {
        // Events fired while a selection is still being dragged are ignored; only the final change
        // updates the buttons.
        if (e.getValueIsAdjusting() == true) 
        {
            return;
        }
        
        // An emptied list has any leftover selection cleared so that updateButtonStates sees no
        // selected rows.
        if (hiddenModel.getSize() == 0)
        {
            hiddenList.clearSelection();
        }
        if (displayedModel.getSize() == 0)
        {
            displayedList.clearSelection();
        }
        
        updateButtonStates();
    }    
    
    /**
     * ActionListener interface handler
     * 
     * @param evt the ActionEvent to be handled
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        int                 i;
        int[]               rows;
        ColumnDefinition    column;
        
        // Each command string comes from the last argument given to its ImageButton in the
        // constructor.
        String actionCmd = evt.getActionCommand();
        
        DebugLog.trace(dialogName, "actionPerformed", "actionCmd=" + actionCmd);
        Object taskbar = null;
        
        // handleSave does both the closing and the callback, so nothing more is done here.
        if (actionCmd.equals("Save") == true)
        {
            if (handleSave() == true)
            {

            }
        }
        else if (actionCmd.equals("Cancel") == true)
        {
            // Cancel closes the dialog without notifying the callback, so the caller keeps its
            // previous columns.
            closeDialog();
        }
        else if (actionCmd.equals("AddItem") == true)
        {
            // Remove items from the hiddenList and put them into the displayedList
            rows = hiddenList.getSelectedIndices();
            // Indices are processed from highest to lowest so each removal does not shift rows
            // still waiting; as a result, selecting B and D in [A,B,C,D] appends D and then B to
            // the displayed list.
            for (i = rows.length-1; i >= 0; i--)
            {
                column = (ColumnDefinition)hiddenList.getModel().getElementAt(rows[i]);
                hiddenModel.removeAt(rows[i]);
                displayedModel.addElement(column);
            }

            // With exactly one row left it is selected; with none, the selection is cleared.
            if (hiddenModel.getSize() == 1)
            {
                hiddenList.setSelectedIndex(0);
            }
            if (hiddenModel.getSize() == 0)
            {
                hiddenList.clearSelection();
            }
            
            updateButtonStates();
        }
        else if (actionCmd.equals("AddAllItems") == true)
        {
            // Remove items from the hiddenList and put them into the displayedList
            int cnt = hiddenModel.getSize();
            // Every hidden item is appended in the hidden list's order regardless of selection,
            // and then the hidden model is emptied in one call.
            for (i = 0; i < cnt; i++)
            {
                column = (ColumnDefinition)hiddenList.getModel().getElementAt(i);
                displayedModel.addElement(column);
            }
            hiddenModel.clearItems();
            
            hiddenList.clearSelection();                       
            // Selecting the first displayed row fires valueChanged, which also updates the
            // buttons.
            displayedList.setSelectedIndex(0);
            
            updateButtonStates();
        }
        else if (actionCmd.equals("RemoveItem") == true)
        {
            // Remove items from the displayedList add them to the hiddenList
            rows = displayedList.getSelectedIndices();
            // The highest index is removed first, as with AddItem; hiddenModel.addItem decides
            // where each returned column is placed.
            for (i = rows.length-1; i >= 0; i--)
            {
                column = (ColumnDefinition)displayedList.getModel().getElementAt(rows[i]);
                displayedModel.remove(rows[i]);
                hiddenModel.addItem(column);
            }
                      
            if (displayedModel.getSize() == 0)
            {
                displayedList.clearSelection();
            }

            updateButtonStates();
        }
        else if (actionCmd.equals("REmoveAllItems") == true)
        {
            // Remove items from the displayedList and put them into the hiddenList
            hiddenModel.clearItems();
            displayedModel.removeAllElements();
            
            int size = columnHeaderData.length;
            for (i = 0; i < size; i++)
            {
                hiddenModel.addItem(columnHeaderData[i]);
            } 
            
            displayedList.clearSelection();
            // Selecting the first hidden row fires valueChanged, which runs updateButtonStates.
            hiddenList.setSelectedIndex(0);
            
            updateButtonStates();
        }
        else if (actionCmd.equals("MoveUp") == true)
        {
            rows = displayedList.getSelectedIndices();
            // Ascending order lets a block move up intact: in [A,B,C,D,E] with C and D selected, C
            // goes to index 1 and then D to index 2, giving [A,C,D,B,E].
            for (i = 0; i < rows.length; i++)
            {
                column = (ColumnDefinition)displayedList.getModel().getElementAt(rows[i]);
                displayedModel.remove(rows[i]);
                displayedModel.add(rows[i]-1, column);
                // setSelectedIndex replaces the whole selection, so only the last moved row stays
                // selected, and its selection event refreshes the buttons.
                displayedList.setSelectedIndex(rows[i]-1);
            }
        }
        else if (actionCmd.equals("MoveDown") == true)
        {
            rows = displayedList.getSelectedIndices();
            // Descending order does for move-down what ascending order does for move-up: the
            // lowest selected row is moved last, so a selected block stays together.
            for (i = rows.length-1; i >= 0; i--)
            {
                column = (ColumnDefinition)displayedList.getModel().getElementAt(rows[i]);
                displayedModel.remove(rows[i]);
                displayedModel.add(rows[i]+1, column);
                displayedList.setSelectedIndex(rows[i]+1);
            }
        }  
    }
    
    private void updateButtonStates()
    {
        DebugLog.trace(dialogName, "handleButtons", "");
        
        // Everything is enabled first, and then each rule below only disables, so the rules never
        // cancel each other out.
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        addAllButton.setEnabled(true);
        removeAllButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);      
        
        // Disable unavailable buttons each time
        if (hiddenModel.getSize() == 0 ||
            hiddenList.getSelectedIndices().length == 0)
        {
            addButton.setEnabled(false);           
            addAllButton.setEnabled(false);
        }      
        
        // A selected first row disables Move Up, and a selected last row disables Move Down; with
        // a single row, the size check below covers both.
        int[] rows = displayedList.getSelectedIndices();
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] == 0)
            {
                moveUpButton.setEnabled(false);
            }
            else if (rows[i]+1 == displayedModel.getSize())
            {
                moveDownButton.setEnabled(false);
            }
        }
        
        // With fewer than two displayed rows, there is nothing to reorder.
        if (displayedModel.getSize() < 2)
        {
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
        }
        
        // With no displayed row selected, Remove All is disabled along with Remove and both move
        // buttons.
        if (displayedList.getSelectedIndices().length == 0)
        {
            removeButton.setEnabled(false);
            removeAllButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);            
        }
    }

    /** 
     * This method handles when the user clicks on the Save button.
     */
    final boolean handleSave()
    {
        DebugLog.trace(dialogName, "handleSaveButton", "");
        
        // The result is true on every path through this method.
        boolean result = true;
        
        // Closing first re-enables the owner before the callback runs, so the callback works with
        // an active main window.
        closeDialog();
        
        if (callbackListener != null)
        {
            // The event's source is this dialog, so the listener can call getColumnHeaders on it
            // to read the saved order.
            callbackListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SAVE_BUTTON_CLICKED"));
        }
       
        return result;
    }
    
    /**
     * This method handles closing the dialog properly.
     */
    final void closeDialog()
    {
        DebugLog.trace(dialogName, "dialogCleanUp", "");
        // The owner is enabled again before hiding, reversing the disable done in
        // setColumnHeaderData.
        getOwner().setEnabled(true);
        // The dialog is hidden rather than disposed, so its lists and state stay available to
        // getColumnHeaders after Save.
        setVisible(false);
    }
    
    /*
     * This method handles populating a locale-specific ResourceBundle of user
     * prompts.
     * 
     * @param l the Locale the application is currently running in
     */
    private void loadBundle(final Locale l)
    {
        // The bundle is looked up for the given locale; if no bundle is found, getBundle throws
        // MissingResourceException, and the constructor fails.
        this.bundle = ResourceBundle.getBundle("com.calvovia.utils.lang/Lang", l);
    }
    
}
