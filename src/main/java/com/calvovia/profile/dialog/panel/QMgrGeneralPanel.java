/*
 * General tab of the profile dialog, holding the queue manager name, platform, time zone and icon.
 * The time-zone combo is filled from buildTimeZoneList, whose entries read "(<utc label><offset>)
 * <zone id>", and the zone ID is recovered from that text by getTimeZone. The icon bar is filled
 * by IconButtonBarPanel, which shares qmgrIcon with this panel and IconAction. populateFromProfile
 * loads a profile into the controls, and the getters plus validInput read the edited values back.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.jms.QueueSettings;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.swing.NonEditableComboBox;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * General tab of the Queue Manager Profile dialog: name, platform, time zone and icon.
 * 
 */
public class QMgrGeneralPanel extends JPanel implements ActionListener
{
	private final String logTag = "GeneralQMAPPanel";
	/**
	 * Package-private so that FocusQMgrNameTask can focus it.
	 */
	JTextField qmgrNameField;
    private JComboBox platformCombo;
    private JComboBox timeZoneCombo;
    /**
     * Icon file name shared with IconButtonBarPanel and IconAction. It must be set before
     * addQMgrIconButton runs, and afterwards it holds the file name of the selected button.
     */
    String qmgrIcon;
    private IconButtonBarPanel iconBarPanel;
    
    private JDialog dialog = null;

    /**
     * The resource bundle for this application.
     */
    private ResourceBundle bundle = null;

	public QMgrGeneralPanel(JDialog parent, ResourceBundle bundle, KeyListener key_listener)
	{
		this.dialog = parent;
		this.bundle = bundle;
		DebugLog.trace(logTag, "<init>", "");
		
        // x is the vertical alignment of the action-button row, placed slightly lower on macOS.
        boolean is_Macintosh = System.getProperty("os.name").toLowerCase().startsWith("mac");
        String x = "0.96al";
        if (is_Macintosh)
        {
        	x = "0.98al";
        }
        
        Dimension    ftSize 	= new Dimension();
        Dimension    sqbSize 	= new Dimension();
         
        // Setup default button sizes based on locale
        if ("en".equals(System.getProperty("user.language")))
        {
        	ftSize.setSize(70, 25);
        	sqbSize.setSize(85, 25);
        }
        else
        {
        	ftSize.setSize(80, 25);
        	sqbSize.setSize(110, 25);
        }

        LC lc = new LC();
        AC ac = new AC();
        AC ar = new AC();
        setLayout(new MigLayout(lc, ac, ar));
        setBorder(BorderFactory.createTitledBorder(" " + bundle.getString("tp.tabs.general") + " "));

        //---------------------------------------------------------------------------
        JLabel queue_man_label = new JLabel(this.bundle.getString("dialog.qmgrname") + ": ");
        add(queue_man_label, "span 3, wrap");

        qmgrNameField = new JTextField("", 40);
        // Enter in this field reaches actionPerformed, which only traces.
        qmgrNameField.addActionListener(this);
        add(qmgrNameField, "span 3, wrap para");

        //---------------------------------------------------------------------------
        JLabel platform_label = new JLabel(this.bundle.getString("ldl.platform") + ": ");
        add(platform_label, "span 2, wrap");

        // Item order fixes the index mapping used by populateFromProfile and getQMgrType: index 0
        // is 'A', 1 is 'D' and 2 is 'M'.
        String platform[] = {bundle.getString("cb.any"), bundle.getString("cb.distrbuted"), bundle.getString("cb.mainframe")};  
        platformCombo = new NonEditableComboBox(platform, this, 0);
        platformCombo.setPreferredSize(new Dimension(115, 25));
        add(platformCombo, "span 2, wrap para");
        
        //---------------------------------------------------------------------------
        JLabel timezone_label = new JLabel(this.bundle.getString("cb.timezone") + ": ");
        add(timezone_label, "span 3, wrap");

		String time_zone[] = {};
		// The combo starts empty, so its item indices equal the list indices used by
		// setSelectedIndex below.
		timeZoneCombo = new NonEditableComboBox(time_zone, this, 0);
		timeZoneCombo.setPreferredSize(new Dimension(230, 25));
		add(timeZoneCombo, "span 3, wrap para");
		
        // The local zone is preselected here; populateFromProfile may later replace it.
        String tz_name_local = TimeZone.getDefault().getID();
        DebugLog.trace(logTag, "<init>", "Local TimeZone=" + tz_name_local);

		List<String> timeZones = buildTimeZoneList();
		for (int i = 0; i < timeZones.size(); ++i)
		{
			String timeZone = timeZones.get(i);
	        timeZoneCombo.addItem(timeZone);	 

	        // This matches the zone ID after the ") " separator of the formatted entry, so only
	        // the entry for that exact ID is selected.
	        if (timeZone.endsWith(") " + tz_name_local))
	        {
	    		DebugLog.trace(logTag, "<init>", "TZ i=" + i + " : Zone=" + timeZones.get(i));
	            timeZoneCombo.setSelectedIndex(i);	        	
	        }
		}
		
        //---------------------------------------------------------------------------
		JLabel qmgr_icon_label = new JLabel(this.bundle.getString("dialog.qmgricon") + ": ");
        add(qmgr_icon_label, "wrap");
		
        JButtonBar buttonBar = new JButtonBar(SwingConstants.HORIZONTAL);
        if (is_Macintosh)
        {
        	buttonBar.setUI(new BlueishButtonBarUI());
        }
        // The bar has no buttons yet; they are added when populateFromProfile calls
        // addQMgrIconButton.
        iconBarPanel = new IconButtonBarPanel(this, parent, buttonBar);
        
        // The icon bar is placed in a horizontally scrolling pane
        JScrollPane sp = new JScrollPane(iconBarPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.getHorizontalScrollBar().setUnitIncrement(10);
        add(sp, "spanx, wrap");

        //---------------------------------------------------------------------------
        ComponentOrientation orient = ComponentOrientation.getOrientation(Locale.getDefault());
        if (orient.isLeftToRight() == true)
        {        
            // 1.0al places the buttons at the right edge in left-to-right locales and 0.0al at the
            // left edge otherwise.
            add(new ActionButtonsPanel(parent, this, this.bundle, key_listener), "pos 1.0al " + x);
        }
        else
        {
            add(new ActionButtonsPanel(parent, this, this.bundle, key_listener), "pos 0.0al " + x);
        }

        // Keys typed in the panel, the name field or the platform combo go to the dialog's
        // listener.
        addKeyListener(key_listener);
		qmgrNameField.addKeyListener(key_listener);
		platformCombo.addKeyListener(key_listener);
		
        //-------------------------------------------------------
        if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight() == true)
        {
            applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
        else
        {
            applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }        
	}
	
	/**
	 * Builds one entry per available zone ID, using each zone's raw offset, so daylight saving
	 * time is ignored. The list is sorted as plain strings. All entries share the same label, so
	 * '+' offsets sort before '-' offsets, and "+01:00" comes before "+05:30". Each call rebuilds
	 * the list in the same order, which populateFromProfile relies on to reuse the indices.
	 */
	private List<String> buildTimeZoneList()
	{
		DebugLog.trace(logTag, "getTimeZoneList", "");

		String formatted_zone = "";
		String out = "";
	    String[] ids = TimeZone.getAvailableIDs();
	    List<String> list = new ArrayList<String>(ids.length);
	    for (String id : ids)
	    {
	        TimeZone tz = TimeZone.getTimeZone(id);
	        int offset = tz.getRawOffset();
            out = formatUtcOffset(offset);
	        formatted_zone = String.format("(%s%s) %s", bundle.getString("lbl.utc"), out, id);
            list.add(formatted_zone);
	    }
	    Collections.sort(list);
	    
	    return list;
	}
	
	/**
	 * hours truncates toward zero and only the magnitude of the minute remainder is kept. For
	 * example, 19800000 ms gives 5 h and 330 − 300 = 30 min, so "+05:30". Likewise -12600000 ms
	 * gives -3 h and -210 − (-180) = -30, whose magnitude is 30, so "-03:30".
	 */
	private String formatUtcOffset(int offset)
	{
		String out = "";
		if (offset == 0)
		{
			out = "+00:00";
		}
		else
		{
            long hours = TimeUnit.MILLISECONDS.toHours(offset);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(offset) - TimeUnit.HOURS.toMinutes(hours);
            minutes = Math.abs(minutes);
            out = String.format("%+03d:%02d", hours, minutes);
		}
		
		return out;
	}
	
	public void populateFromProfile(QueueSettings profile, boolean set_focus)
	{
		DebugLog.trace(logTag, "setQMgrProfileValues", "");

		// accessMode codes map to combo indices 0, 1 and 2, and any other code falls back to index
		// 0.
		qmgrNameField.setText(profile.description);
		if (profile.accessMode == 'A') 
		{
			platformCombo.setSelectedIndex(0);
		}
		else if (profile.accessMode == 'D')
		{
			platformCombo.setSelectedIndex(1);
		}
		else if (profile.accessMode == 'M')
		{
			platformCombo.setSelectedIndex(2);
		}
		else
		{
			platformCombo.setSelectedIndex(0);
		}
		
		// When the value is null or empty, the zone chosen in the constructor (the local zone)
		// stays selected.
		if ((profile.host != null) && (! "".equals(profile.host)))
		{
			List<String> timeZones = buildTimeZoneList();
			for (int i = 0; i < timeZones.size(); ++i)
			{
				String timeZone = timeZones.get(i);

		        // The value must equal a zone ID exactly, because the match includes the ") "
		        // separator.
		        if (timeZone.endsWith(") " + profile.host))
		        {
		    		DebugLog.trace(logTag, "setQMgrProfileValues", "TZ index=" + i + " : Zone=" + timeZones.get(i));
		            timeZoneCombo.setSelectedIndex(i);	        	
		        }
			}
		}

		// Must be assigned before the bar is filled, because addQMgrIconButton reads it to choose
		// the preselected button.
		qmgrIcon = profile.iconName;
		iconBarPanel.addQMgrIconButton();

        if (set_focus)
        {
            // Set Focus on qmgr name field
            SwingUtilities.invokeLater(new FocusQMgrNameTask(this));
        }
	}

	public String getQMgrName()
	{
		DebugLog.trace(logTag, "getQMgrName", "");

		return qmgrNameField.getText().trim();
	}
	
	/**
	 * Reverses the index mapping set in populateFromProfile. Any other index, including -1 for no
	 * selection, yields 'A'.
	 */
	public char getQMgrType()
	{
		DebugLog.trace(logTag, "getQMgrType", "");

		if (platformCombo.getSelectedIndex() == 0)
		{
			return 'A';
		}
		else if (platformCombo.getSelectedIndex() == 1)
		{
			return 'D';
		}
		else if (platformCombo.getSelectedIndex() == 2)
		{
			return 'M';
		}
		else
		{
			return 'A';
		}
	}
	
	public String getTimeZone()
	{
		DebugLog.trace(logTag, "getTimeZone", "");

		// The ID starts two characters after the first ')', skipping ") ". For example,
		// "(<label>+01:00) Europe/Paris" yields Europe/Paris.
		String selectedZone = (String) timeZoneCombo.getSelectedItem();
		
		int ix = selectedZone.indexOf(")");
		String tz_id = "";
		if (ix != -1)
		{
			tz_id = selectedZone.substring(ix+2);
		    DebugLog.trace(logTag, "getTimeZone", "selected timezone='" + tz_id + "'");
		}
		else
		{
			// Text without ')' cannot hold an ID, so the JVM default zone is returned.
			tz_id = TimeZone.getDefault().getID();
		    DebugLog.trace(logTag, "getTimeZone", "Cannot find selected TimeZone, using TimeZone=" + tz_id);
		}
		
		return tz_id;
	}
	
	public String getQMgrIcon()
	{
		DebugLog.trace(logTag, "getQMgrIcon", "");

		return qmgrIcon;
	}
	
    /**
     * Only the name is required. When the trimmed name is empty, a warning dialog is shown and
     * false is returned.
     */
    public boolean validInput()
    {
        DebugLog.trace(logTag, "validInput", "");
        
        boolean rc = true;
		if ("".equals(qmgrNameField.getText().trim()))
		{
			rc = false;
            new MessageDialog(dialog,
                    bundle.getString("popup.requiredqmgrname"),
                    bundle.getString("popup.warning"),
                    JOptionPane.WARNING_MESSAGE, null);
		}
		
    	return rc;
    }
	
	/**
	 * Receives Enter from the name field and events from the combos; it only traces.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		DebugLog.trace(logTag, "actionPerformed", "");
	}
}
