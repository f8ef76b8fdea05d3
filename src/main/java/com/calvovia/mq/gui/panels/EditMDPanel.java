/*
 * Builds the message descriptor editor: six tab panels that share one status label, one escape key
 * listener, the read-only flag, the profile and the message bundle, shown through a
 * ButtonBarPanel. setMdOnly pushes one descriptor into every tab panel, and getMdOnly assembles a
 * fresh descriptor by copying from each tab only the fields listed for it. setFormat forwards
 * straight to the attributes tab. All tab panels are created in initUi during construction, so the
 * other methods rely on them being present.
 */
package com.calvovia.mq.gui.panels;

import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.mdpanel.AttributesPanel;
import com.calvovia.mdpanel.ContextMDPanel;
import com.calvovia.mdpanel.GeneralTabPanel;
import com.calvovia.mdpanel.IdentifiersPanel;
import com.calvovia.mdpanel.ReportMDPanel;
import com.calvovia.mdpanel.SegmentMDPanel;
import com.calvovia.mq.MessageDescriptorOnly;
import com.l2fprod.common.swing.JButtonBar;
import com.l2fprod.common.swing.plaf.blue.BlueishButtonBarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * Panel for editing a message descriptor, with one button bar tab
 * per section of the descriptor.
 */  
public class EditMDPanel extends JPanel{

	private final String logName = "EditMDPanel";

	protected JLabel statusLabel;
	/**
	 * Passed on only to the general tab panel.
	 */
	private Class panelClass;

	GeneralTabPanel generalPanel;
	ReportMDPanel       reportPanel;
	ContextMDPanel      contextPanel;  	  
	IdentifiersPanel    identifiersPanel;
	SegmentMDPanel      segmentationPanel;
	AttributesPanel     attributesPanel;

	private final boolean readOnly;

	private BaseDialog qmgrProfile = null;
	
	private boolean autoRefresh = true;

	/**
	 * Read by ButtonBarPanel for the tab titles, so it is package-visible and must be set before
	 * initUi runs.
	 */
	ResourceBundle messages;

	public EditMDPanel(boolean read_only, 
				   	   boolean auto_refresh,
	  				   ResourceBundle msgs,
	  				   BaseDialog qmgr_profile, 
	  				   Class panel_class)
	{
		readOnly = read_only;
		autoRefresh = auto_refresh;
		qmgrProfile = qmgr_profile;
		messages = msgs;
		panelClass = panel_class;

		DebugLog.log(logName, "<init>", "");
		
		// Must run after the fields above are set, since the tab panels are built from readOnly,
		// autoRefresh, the profile, messages and panelClass.
		initUi();
	}
	
	private void initUi()
	{
		DebugLog.log(logName, "myInit", "");

		// Any os.name starting with mac, in any letter case, selects the blueish bar look below.
		boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");
		
		setLayout(new BorderLayout());

		statusLabel = new JLabel(" ");
		statusLabel.setForeground(Color.black);
		statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());

		// Escape key listener shared by the tab panels
		KeyListener escape_listener = new EscapeKeyListener(this);
		
		generalPanel      = new GeneralTabPanel(readOnly, autoRefresh, qmgrProfile, messages, escape_listener, statusLabel, panelClass);
		reportPanel       = new ReportMDPanel(readOnly, qmgrProfile, messages, escape_listener, statusLabel);
		contextPanel      = new ContextMDPanel(readOnly, qmgrProfile, messages, escape_listener, statusLabel);
		identifiersPanel  = new IdentifiersPanel(readOnly, qmgrProfile, messages, escape_listener, statusLabel);
		segmentationPanel = new SegmentMDPanel(readOnly, qmgrProfile, messages, escape_listener, statusLabel);
		attributesPanel   = new AttributesPanel(readOnly, qmgrProfile, messages, escape_listener, statusLabel);

		// Vertical button bar used as the tab selector.
		JButtonBar bar = new JButtonBar(SwingConstants.VERTICAL);
		
		// Use the blueish look on Mac
		if (isMac == true)
		{
			bar.setUI(new BlueishButtonBarUI());			
		}
		
		// Built only after the tab panels and status label exist, because its constructor reads
		// them from this panel and shows the general tab at once.
		add("Center",new ButtonBarPanel(this, bar));

		// applyComponentOrientation also reaches child components, so it runs last, after every
		// child has been added.
		if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
		{
			applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		}
		else
		{
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
	}
	
  /**
   * The same descriptor goes to all six tab panels; only the general tab also receives the
   * encoding.
   */
  public void setMdOnly(MessageDescriptorOnly mdonly, String encoding)
  {
	DebugLog.log(logName, "setMDOnly", "");
	
	// General Tab Panel
	generalPanel.setDescriptor(mdonly, encoding);
	
	// Report Tab Panel
	reportPanel.setMdRecord(mdonly);

	// Context Tab Panel
	contextPanel.setDescriptor(mdonly);
	
	// Identifiers Tab Panel
	identifiersPanel.setDescriptor(mdonly);

    // Segmentation Tab Panel
	segmentationPanel.setMdRecord(mdonly); 
	
	// Attributes Tab Panel
	attributesPanel.setDescriptor(mdonly);
  }

  /**
   * Returns a new descriptor rather than one held by a tab: each block asks one tab for its
   * descriptor and takes only the fields listed there, so a field copied in no block keeps
   * whatever a new MessageDescriptorOnly starts with.
   */
  public MessageDescriptorOnly getMdOnly()
  {
    DebugLog.log(logName,"getMDOnly","");

    MessageDescriptorOnly new_mqmd = new MessageDescriptorOnly();

    MessageDescriptorOnly mq_msg = null;
    
    // General Tab Panel
    mq_msg = generalPanel.getDescriptor();
    new_mqmd.setMessageType(mq_msg.getMessageType());  
    new_mqmd.setPriority(mq_msg.getPriority());    
    new_mqmd.setPersistence(mq_msg.getPersistence());
    new_mqmd.setExpiry(mq_msg.getExpiry());   
    new_mqmd.setReplyToQueueManagerName(mq_msg.getReplyToQueueManagerName()); 
    new_mqmd.setReplyToQueueName(mq_msg.getReplyToQueueName());     
    new_mqmd.setBackoutCount(mq_msg.getBackoutCount());
    
    // Report Tab Panel
    mq_msg = reportPanel.getMdRecord();
    new_mqmd.setReport(mq_msg.getReport());
    new_mqmd.setFeedback(mq_msg.getFeedback());
    new_mqmd.setOriginalLength(mq_msg.getOriginalLength());
      
    // Context Tab Panel
    mq_msg = contextPanel.getDescriptor();
    new_mqmd.setUserId(mq_msg.getUserId());
    new_mqmd.setPutApplicationType(mq_msg.getPutApplicationType());
    new_mqmd.setPutApplicationName(mq_msg.getPutApplicationName());
    new_mqmd.setApplicationIdData(mq_msg.getApplicationIdData()); 
    new_mqmd.setApplicationOriginData(mq_msg.getApplicationOriginData());
    new_mqmd.setAccountingToken(mq_msg.getAccountingToken());
        
    //  Identifiers Tab Panel
    mq_msg = identifiersPanel.getDescriptor();
    new_mqmd.setMessageId(mq_msg.getMessageId());
    new_mqmd.setCorrelationId(mq_msg.getCorrelationId());
    new_mqmd.setGroupId(mq_msg.getGroupId());
    
    // Segmentation Tab Panel
    mq_msg = segmentationPanel.getMdRecord();
    new_mqmd.setMessageSequenceNumber(mq_msg.getMessageSequenceNumber());
    new_mqmd.setOffset(mq_msg.getOffset());
    new_mqmd.setMessageFlags(mq_msg.getMessageFlags());
    
    // Attributes Tab Panel
    mq_msg = attributesPanel.getDescriptor();
    new_mqmd.setFormat(mq_msg.getFormat());
    new_mqmd.setCharacterSet(mq_msg.getCharacterSet());    
    new_mqmd.setEncoding(mq_msg.getEncoding());
    
    DebugLog.log(logName,"getMDOnly", "new_mqmd.getFormat()='" + new_mqmd.getFormat() + "'");

    return(new_mqmd);
  }
		
	//
	// Extra convenience setter
	//
	public void setFormat(String format)
	{
		DebugLog.log(logName,"setFormat","");
		
		attributesPanel.setFormat(format);
    }
	
}
