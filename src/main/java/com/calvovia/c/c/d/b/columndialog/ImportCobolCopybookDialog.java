/*
 * Builds a modeless, non-resizable Swing dialog where the user names a COBOL copybook file, picks
 * the column range to scan and can choose a delimiter for prefixing group names, then reads those
 * choices back through the getters. Button clicks and the prefix checkbox arrive in
 * actionPerformed, and the key and window adapters send Escape, Enter and the close box to the
 * same handlers. Load accepts only names ending in .cob, .cbl, .cpy or .ccp, hides the dialog and
 * then notifies the listener given to setActionListener, which can still read the choices. The
 * constructor disables the owner and closeDialog re-enables it, so every way of closing must go
 * through closeDialog.
 */
package com.calvovia.c.c.d.b.columndialog;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.FileChooserDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.swing.ImageButton;
import com.calvovia.swing.NonEditableComboBox;

public class ImportCobolCopybookDialog extends JDialog implements ActionListener
{
    /**
     * Tag passed as the first argument of every DebugLog call in this class.
     */
    private final String dialogTag = "ImportCobolCopybookDialog";
    /**
     * Returned by getEndPosition in place of the "Max" text, so callers always get a numeric end
     * column.
     */
    public static final String maxPosition = "999999";

    /**
     * Kept in the same order as the delimiterBox entries (period, arrow, forward slash, backslash,
     * dash, underscore), so getDelimiter turns the selected localized label into its literal
     * characters by index; reordering either list breaks that mapping.
     */
    private final String[] delimiters = {".", "-->", "/", "\\", "-", "_"};
    /**
     * Only one listener is held, and a later call replaces it; while it is null, Load just closes
     * the dialog.
     */
    private ActionListener actionListener;
    /**
     * Replaced by a new chooser on every browse.
     */
    FileChooserDialog fileChooser;
    JTextField filenameField;
    private NonEditableComboBox startPositionBox;
    private NonEditableComboBox endPositionBox;
    private JCheckBox prefixCheckBox;
    private NonEditableComboBox delimiterBox;
    private JLabel concatenationLabel;

    JButton browseButton;
    JButton loadButton;
    JButton cancelButton;

    GuiPreferences options;
    /**
     * All visible text is looked up here by key, so a missing key makes ResourceBundle.getString
     * throw MissingResourceException during construction.
     */
    ResourceBundle resources = null;

    /** Creates a new instance of ImportCobolCopybookDialog */
    public ImportCobolCopybookDialog(GuiPreferences o, ResourceBundle rb, JDialog owner, String title)
    {
        super(owner, title, false);
        options = o;
        resources = rb;
        DebugLog.log(dialogTag, "<init>", "");

        // For example, large fonts give 640x340 and normal fonts 600x320, but the pack() call at
        // the end of the constructor resizes the dialog to the layout's preferred size.
        setSize(((options.isLargeFont())?640:600), ((options.isLargeFont())?340:320));
        // Used only to shrink the inner panels' insets from 5 to 2.
        boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");        

        LC mc = new LC();
		AC colC = new AC();
		AC rowC = new AC();
        // The same column and row constraint objects are reused by every inner panel's MigLayout.
        getContentPane().setLayout(new MigLayout(mc, colC, rowC));
        
		// The three buttons share one width: the widest of the three measured labels plus 55,
		// never less than 90. For example, a widest label of 30 gives 85, which is raised to 90; a
		// widest label of 60 gives 115.
		int loadButtonWidth = ButtonSizer.buttonWidth(resources.getString("button.browse"), new JButton());      
		int resetButtonWidth = ButtonSizer.buttonWidth(resources.getString("button.load"), new JButton());      
        int cancelButtonWidth = ButtonSizer.buttonWidth(resources.getString("button.cancel"), new JButton());
        if (resetButtonWidth > loadButtonWidth)
        	loadButtonWidth = resetButtonWidth;
        if (cancelButtonWidth > loadButtonWidth)
        	loadButtonWidth = cancelButtonWidth;

        loadButtonWidth += 55;
        if (loadButtonWidth < 90)
        	loadButtonWidth = 90;

        // Given to all three ImageButtons, so they are the same size with a height of 25.
        Dimension ms = new Dimension(loadButtonWidth, 25);

        mc = new LC();
    	// One constraint object serves all four inner panels, so changing its insets changes them
    	// all.
    	LC lc = new LC();
    	lc.insets("5");
        if (isMac)
        	lc.insets("2");
        JPanel fileChooserPanel = new JPanel(new MigLayout(lc, colC, rowC));
        fileChooserPanel.setBorder(BorderFactory.createTitledBorder(" " + resources.getString("lbl.cobolcopybook") + " "));
        fileChooserPanel.add(new JLabel(resources.getString("dialog.filename") + " "), "wrap");
        filenameField = new JTextField("", 50);
        filenameField.addActionListener(this);
        fileChooserPanel.add(filenameField, "span 8");
        browseButton = new ImageButton(resources.getString("button.browse"), this, "images/16/tree.gif", ms, true, "Browse");
        fileChooserPanel.add(browseButton, "wrap");
        add(fileChooserPanel, "span 9, wrap");

        JPanel columnsPanel = new JPanel(new MigLayout(lc, colC, rowC));
        columnsPanel.setBorder(BorderFactory.createTitledBorder(" " + resources.getString("lbl.scancobolcopybookusingcolumns") + ": "));
        
        columnsPanel.add(new JLabel(resources.getString("lbl.startposition") + ":"), "span 2");
        // getStartPosition returns the chosen text ("1" or "6") unchanged.
        startPositionBox = new NonEditableComboBox(new String[] {"1", "6"}, this, 1);
        startPositionBox.setPreferredSize(new Dimension(50, 25));
        columnsPanel.add(startPositionBox);
        columnsPanel.add(new JLabel(resources.getString("lbl.endposition") + ":"), "span 2");
        // Entries at indexes 0 to 2 are returned as their text, and "Max" at index 3 is mapped to
        // maxPosition by getEndPosition.
        endPositionBox = new NonEditableComboBox(new String[] {"71", "72", "80", "Max"}, this, 0);
        endPositionBox.setPreferredSize(new Dimension(50, 25));
        columnsPanel.add(endPositionBox, "wrap");
        add(columnsPanel, "span 9, wrap");

        JPanel prefixPanel = new JPanel(new MigLayout(lc, colC, rowC));
        prefixPanel.setBorder(BorderFactory.createTitledBorder(" " + resources.getString("lbl.prefix") + " "));
        prefixCheckBox = new JCheckBox(resources.getString("lbl.prefixgroupnametothefieldname"));
        prefixCheckBox.addActionListener(this);
        prefixCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        prefixPanel.add(prefixCheckBox, "span 9, wrap");

        concatenationLabel = new JLabel(resources.getString("lbl.concatenationcharactertobeused") + ":");
        // The label and delimiter box start disabled to match the unchecked prefix box, and
        // actionPerformed toggles them together.
        concatenationLabel.setEnabled(false);
        prefixPanel.add(concatenationLabel, "span 7");
        // The order of these labels must match the delimiters array.
        delimiterBox = new NonEditableComboBox(new String[] {resources.getString("cb.delimier.period"), 
                                                             resources.getString("cb.delimier.arrow"), 
                                                             resources.getString("cb.delimier.forwardslash"),
                                                             resources.getString("cb.delimier.backslash"),
                                                             resources.getString("cb.delimier.dash"),
                                                             resources.getString("cb.delimier.underscore")}, this, 0);
        delimiterBox.setPreferredSize(new Dimension(80,25));
        delimiterBox.setEnabled(false);
        prefixPanel.add(delimiterBox, "span 2, wrap");
        add(prefixPanel, "span 9");
        
        JPanel buttonsPanel = new JPanel(new MigLayout(lc, colC, rowC));
        
        loadButton = new ImageButton(resources.getString("button.load"), this, "images/16/loadfromdisk.png", ms, true, "SaveFile");
        buttonsPanel.add(loadButton, "wrap");

        cancelButton = new ImageButton(resources.getString("button.cancel"), this, "images/16/dialog-disable.png", ms, true, "Cancel");
        buttonsPanel.add(cancelButton, "wrap");
        
        // Places the Load and Cancel column on the trailing edge for the default locale's reading
        // direction.
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            add(buttonsPanel, "align right, wrap");
        }
        else
        {
            add(buttonsPanel, "align left, wrap");
        }

        //-------------------------------------------------------------
        // Register the listeners
        //-------------------------------------------------------------
        ImportCobolCopybookKeyAdapter keyListener = new ImportCobolCopybookKeyAdapter(this);
        // Attached to the dialog and its three buttons, so Escape and Enter are handled while any
        // of these has focus.
        this.addKeyListener(keyListener);
        browseButton.addKeyListener(keyListener);
        loadButton.addKeyListener(keyListener);
        cancelButton.addKeyListener(keyListener);
        // Sends the close box through closeDialog so the disabled owner is enabled again.
        this.addWindowListener(new ImportCobolCopybookWindowAdapter(this));

        if (title == null)
        {
            this.setTitle(resources.getString("menu.backupq"));
        }
        if (owner != null)
        {
            this.setLocationRelativeTo(owner);
        }
        this.setResizable(false);
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
        {
            applyComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
        }
        else
        {
        	applyComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        }
        // The constructor never calls setVisible(true), so the caller must show the dialog.
        this.pack();
        if (owner != null)
        {
            // Blocks input to the owner even though the dialog is modeless; it stays disabled
            // until closeDialog runs.
            this.getOwner().setEnabled(false);
        }
    }

    public void setActionListener(ActionListener al)
    {
        actionListener = al;
    }

    /**
     * Trimmed, so " a.cpy " comes back as "a.cpy".
     */
    public String getFilename()
    {
        return (filenameField.getText().trim());
    }

    public String getStartPosition()
    {
        String fld = (String) startPositionBox.getSelectedItem();

        return (fld);
    }

    /**
     * For example, choosing "80" (index 2) returns "80", and choosing "Max" (index 3) returns
     * "999999".
     */
    public String getEndPosition()
    {
        String fld = (String) endPositionBox.getSelectedItem();

        switch (endPositionBox.getSelectedIndex())
        {
            case 0:
            case 1:
            case 2:
                return (fld);
            default:
                return (maxPosition);
        }
    }

    public boolean isPrefixSelected()
    {
    	return (prefixCheckBox.isSelected());
    }

    /**
     * For example, the arrow entry at index 1 returns "-->".
     */
    public String getDelimiter()
    {
        return (delimiters[delimiterBox.getSelectedIndex()]);
    }

    /**
     * Chooses the handler by comparing the event source's identity with each control; an event
     * from any other source falls through every branch and is ignored.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object whatAction = e.getSource();

        if (whatAction == browseButton)
        {
            handleBrowseButton();
        }
        else
        if (whatAction == loadButton)
        {
            handleLoadButton();
        }
        else
        if (whatAction == cancelButton)
        {
            closeDialog();
        }
        else
        if (whatAction == prefixCheckBox)
        {
        	// Keeps the delimiter box and its label enabled only while prefixing is chosen.
        	if (prefixCheckBox.isSelected())
        	{
        		delimiterBox.setEnabled(true);
                concatenationLabel.setEnabled(true);
        	}
        	else
        	{
        		delimiterBox.setEnabled(false);
                concatenationLabel.setEnabled(false);        		
        	}
        }
    }

    /**
     * Validates the trimmed filename by its ending only. The check is case-sensitive, so "A.CPY"
     * fails it, and whether the file exists is not checked.
     */
    final void handleLoadButton()
    {
        DebugLog.log(dialogTag, "handleLoadButton", "");
        if ((filenameField.getText().trim().endsWith(".cob"))  || 
            (filenameField.getText().trim().endsWith(".cbl"))  || 
            (filenameField.getText().trim().endsWith(".cpy"))  ||
            (filenameField.getText().trim().endsWith(".ccp"))) 
        {
            // The dialog is hidden and the owner re-enabled before the listener runs; the event's
            // source is this dialog, so the listener can call the getters.
            closeDialog();
            if (actionListener != null)
            {
                actionListener.actionPerformed(new ActionEvent(this, 
                                                               ActionEvent.ACTION_PERFORMED, "EXPORTMESSAGEDIALOG"));
            }
        }
        else
        {
            // On a bad extension an error message is shown and this dialog stays open so the name
            // can be corrected.
            new MessageDialog(this, 
            		                             resources.getString("dialog.invalidfileextension") + 
                                                 " " + 
                                                 filenameField.getText().trim() + 
                                                 "\n" + 
                                                 resources.getString("dialog.itmustendwithveqormqsdb"),
                                                 resources.getString("popup.error"),
                                                 JOptionPane.ERROR_MESSAGE, 
                                                 null);
        }
    }

    /**
     * Creates a new chooser on each call, starting in the last directory stored in the
     * preferences, with single selection and the copybook filter.
     */
    final void handleBrowseButton()
    {
        DebugLog.log(dialogTag, "handleBrowseButton", "");
        fileChooser = new FileChooserDialog(this, new BrowseCopybookAction(this));
        fileChooser.setCurrentDirectory(new File(options.getLastUserDir()));
        fileChooser.setDialogType(1);
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(new CopybookFileFilter(this));
    }

    /**
     * Hides the dialog rather than disposing of it, so the field values remain readable through
     * the getters and the same instance can be shown again; the owner is re-enabled first.
     */
    final void closeDialog()
    {
        DebugLog.log(dialogTag, "dialogCleanUp", "");
        if (this.getOwner() != null)
        {
            this.getOwner().setEnabled(true);
        }
        this.setVisible(false);
    }
}
