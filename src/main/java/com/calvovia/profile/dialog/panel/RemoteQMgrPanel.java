/*
 * Tab for remote connection settings, with channel, hostname and port fields plus a button that
 * fills in fixed defaults. populateFromProfile writes profile values into the fields, and the
 * getters return trimmed text or a parsed port. validInput accepts all-empty or all-filled input
 * with a numeric port; otherwise it reports the first missing field in a dialog.
 */
package com.calvovia.profile.dialog.panel;

import com.calvovia.jms.QueueSettings;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialog.MessageDialog;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Remote connection parameters of the Queue Manager Profile dialog: channel, hostname and port.
 * 
 */
public class RemoteQMgrPanel extends JPanel implements ActionListener
{
	private final String logTag = "RemoteQMAPPanel";
	private JTextField channelNameField;
    private JTextField hostnameField;
    private JTextField portField;
    private JButton defaultsButton;
    
    private JDialog dialog = null;

    /**
     * The resource bundle for this application.
     */
    private ResourceBundle bundle = null;

    public RemoteQMgrPanel(JDialog parent, ResourceBundle bundle, KeyListener key_listener)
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
        setBorder(BorderFactory.createTitledBorder(" " + bundle.getString("dialog.remoteparameters") + " "));

        JLabel channel_name_label = new JLabel(this.bundle.getString("dialog.channelname") + ": ");

        add(channel_name_label, "wrap");
        channelNameField = new JTextField("", 22);
        channelNameField.addActionListener(this);
        add(channelNameField, "wrap");
        
        //---------------------------------------------------------------------------
        JLabel hostname_label = new JLabel(this.bundle.getString("dialog.hostname") + ": ");
        add(hostname_label, "wrap");
        hostnameField = new JTextField("", 45);
        hostnameField.addActionListener(this);
        // growx lets the hostname field stretch to the panel width.
        add(hostnameField, "growx, wrap");
        
        //---------------------------------------------------------------------------
        JLabel port_number_label = new JLabel(this.bundle.getString("dialog.port") + ": ");
        add(port_number_label, "wrap");
        portField = new JTextField("", 6);
        portField.addActionListener(this);
        add(portField, "wrap para");
        
        defaultsButton = new JButton(this.bundle.getString("button.setdefaults"));
        defaultsButton.setToolTipText(this.bundle.getString("button.setdefaults"));
        defaultsButton.setPreferredSize(sqbSize);
        defaultsButton.addActionListener(this);
        add(defaultsButton, "wrap");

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

        addKeyListener(key_listener);
		channelNameField.addKeyListener(key_listener);
		hostnameField.addKeyListener(key_listener);
		portField.addKeyListener(key_listener);
		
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
	
	public void populateFromProfile(QueueSettings profile)
	{
		DebugLog.trace(logTag, "setQMgrProfileValues", "");

		channelNameField.setText(profile.userId);
		hostnameField.setText(profile.password);
		// Zero is shown as an empty field, which getPortNumber turns back into 0.
		if (profile.maxMessageLength == 0)
		{
			portField.setText("");
		}
		else
		{
			portField.setText(Integer.toString(profile.maxMessageLength));
		}
	}

	public String getChannelName()
	{
		DebugLog.trace(logTag, "getChannelName", "");

		return channelNameField.getText().trim();
	}
	
	public String getHostname()
	{
		DebugLog.trace(logTag, "getHostname", "");

		return hostnameField.getText().trim();
	}
	
	/**
	 * Returns "0" for an empty field; otherwise it returns the trimmed text without checking that
	 * it is numeric.
	 */
	public String getPortNumberStr()
	{
		DebugLog.trace(logTag, "getPortNumberStr", "");

		String port = "0";
		
		if ((portField != null) && (! "".equals(portField.getText().trim())))
		{
			port = portField.getText().trim();
		}	
		
		return port;
	}
	
	/**
	 * Returns 0 when the field is empty. Non-numeric text makes parseInt throw
	 * NumberFormatException, so validInput should pass first.
	 */
	public int getPortNumber()
	{
		DebugLog.trace(logTag, "getPortNumber", "");

		int port = 0;
		
		if ((portField != null) && (! "".equals(portField.getText().trim())))
		{
			port = Integer.parseInt(portField.getText().trim());
		}	
		
		return port;
	}

	/**
	 * All three fields empty is valid, and all three filled is valid when the port parses as an
	 * int. Mixed input fails on the first empty field in the order channel, host, port. For
	 * example, channel set, host empty and port 1414 gives the hostname warning and false.
	 */
	public boolean validInput()
	{
		DebugLog.trace(logTag, "validInput", "");
		
		boolean rc = true;
		if (("".equals(channelNameField.getText().trim())) &&
			("".equals(hostnameField.getText().trim())) &&
			("".equals(portField.getText().trim())))
		{
			rc = true;
		}
		else
		{
			if ((! "".equals(channelNameField.getText().trim())) &&
				(! "".equals(hostnameField.getText().trim())) &&
				(! "".equals(portField.getText().trim())))
			{
				rc = true;
				
		        if ((portField != null) && (! "".equals(portField.getText().trim())))
		        {
		            try
		            {
		            	// The only check on the port is whether it parses as an int.
		            	Integer.parseInt(portField.getText().trim());
		            }
		            catch (NumberFormatException ex)
		            {
		            	rc = false;
		            	
		                new MessageDialog(dialog,
		                        bundle.getString("popup.invalidportnumber"),
		                        bundle.getString("popup.error"),
		                        JOptionPane.ERROR_MESSAGE, null);
		                }
		        }
			}
			else
			{
				if ("".equals(channelNameField.getText().trim()))
				{
					rc = false;
		            new MessageDialog(dialog,
		                    bundle.getString("popup.requiredchannelname"),
		                    bundle.getString("popup.warning"),
		                    JOptionPane.WARNING_MESSAGE, null);
				}
				else if ("".equals(hostnameField.getText().trim()))
				{
					rc = false;
		            new MessageDialog(dialog,
		                    bundle.getString("popup.requiredhostname"),
		                    bundle.getString("popup.warning"),
		                    JOptionPane.WARNING_MESSAGE, null);
				}
				else if ("".equals(portField.getText().trim()))
				{
					rc = false;
		            new MessageDialog(dialog,
		                    bundle.getString("popup.requiredportnumber"),
		                    bundle.getString("popup.warning"),
		                    JOptionPane.WARNING_MESSAGE, null);
				}
			}
		}
		
		return rc;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		Object ae = e.getSource();
		String ac = e.getActionCommand();
		DebugLog.trace(logTag, "actionPerformed", "actionCmd=" + ac);
		// Text fields send Enter here as well, but only the defaults button changes anything.
		if (ae == defaultsButton)
		{
			// The fixed defaults overwrite whatever was typed in all three fields.
			channelNameField.setText("SYSTEM.DEF.SVRCONN");
			hostnameField.setText("127.0.0.1");
			portField.setText("1414");
		}
	}
}
