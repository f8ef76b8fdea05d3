/*
 * Shows a parsed MQ event message read-only. The view has a header row with put date, put time,
 * event origin and reason, an optional More button, and a two-column table of event parameters.
 * The constructor only sets up the layout, border and orientation. setMessage parses the message
 * with EventMessageParser, adds all the components, and keeps the result in eventData for
 * EventTextListener. The panel never builds a new message: buildMessage hands back the message it
 * received, while getText2 and getBytes2 return empty values and isDirty reports false.
 */
package com.calvovia.mq.gui.panel;

import com.ibm.mq.MQMessage;
import com.ibm.mq.headers.MQDataException;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import com.calvovia.swing.ImageButton;
import com.calvovia.swing.PanelUtil;
import com.calvovia.app.core.renderer.AlignedCellRenderer;
import com.calvovia.docking.toolbar.ToolbarButton;
import com.calvovia.common.gui.util.ButtonSizer;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.event.parsing.EventMessageParser;
import com.calvovia.mq.MessageDescriptorOnly;
import com.calvovia.mq.ParsedPcfMessage;
import com.calvovia.mq.ReasonCodeTable;
import com.calvovia.dialogs.BaseDialog;
import com.calvovia.attributes.BaseAttributes;

public class MQEventPanel extends MsgPanelAbstract implements ActionListener
{
    private final String     panelName  = "MQEventPanel";
    private Class            panelClass = null;
    private String           panelTitle = null;
    /**
     * Owning dialog and parent of the More dialog. It must implement ActionListener, because
     * setMessage casts it.
     */
    BaseDialog               owner = null;
    /**
     * The message received by setMessage, returned unchanged by buildMessage. resetDefaults
     * replaces it with an empty message.
     */
    private MQMessage        message2 = null;
    /**
     * Parse result read by EventTextListener. It is null when the parser produced nothing.
     */
    ParsedPcfMessage         eventData = null;
    
    private JTable           eventTable = null;
    /**
     * Flag set by setWrapText and flipped by each Wrap command.
     */
    private boolean          wrapText   = true;
    boolean                  initialized = false;

    private JButton			moreButton		= null;
    private ResourceBundle resources = null;

	public MQEventPanel(String title, Class caller, BaseDialog owner, ResourceBundle resources)
	{
		super();
        this.panelTitle = title;
        this.owner = owner;
        this.resources = resources;
        this.panelClass = caller;
        
        final String methodName = "<init>";

        DebugLog.log(panelName, methodName, "");
		
		// Unlike MQDLHPanel, the layout is not set to fill. Its rows are added only later, by
		// setMessage.
		LC lc = new LC();
		AC ax = new AC();
		AC ay = new AC();

		setLayout(new MigLayout(lc, ax, ay));
        
		PanelUtil.setTitledBorder(this, resources.getString("pane.mqeventtitle"));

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
     * Each call appends a full set of components without removing earlier ones, so repeated calls
     * make the layout grow. When the parse result is null, or an I/O or MQ data error occurs,
     * nothing is added and the error is only logged.
     */
    @Override
    public void setMessage(MQMessage message, BaseAttributes options)
    {
        final String methodName = "setMQMessage";
        
        DebugLog.log(panelName, methodName, "");
        
        boolean moreVisible = false;

        this.message2 = message;
        this.options = options;
        
        try
		{
        	// Rewinds so the parser reads the event from the start of the data.
        	message.seek(0);
        	
        	EventMessageParser emp = new EventMessageParser(resources, this.panelTitle, this.panelClass);
        	emp.parse(message);
            eventData = emp.getParsedMessage();
            if (eventData != null)
            {
                // The More button is shown only when the reason table returns something other than
                // an empty string for the command code.
                if (!"".equals(new ReasonCodeTable().lookupSymbol(eventData.getCommandCode())))
                {
                	moreVisible = true;
                }
                
                add(new JLabel(resources.getString("pane.putdate")));
    	        JTextField putDateField = new JTextField(eventData.formatDate(), 18);
    	        putDateField.setEditable(false);
                add(putDateField);

    	        // Date and time share one row, filling the first four columns. The origin and
    	        // reason fields below span seven columns.
    	        add(new JLabel(resources.getString("pane.puttime")), "right");
    	        JTextField putTimeField = new JTextField(eventData.formatTime(), 16);
    	        putTimeField.setEditable(false);
                add(putTimeField, "wrap");

                add(new JLabel(resources.getString("pane.eventtype")+":"));

                JTextField typeTextField = new JTextField(eventData.getOrigin(), 50);
                typeTextField.setForeground(Color.blue);
                typeTextField.setEditable(false);        
                add(typeTextField, "span 7, wrap");

                add(new JLabel(resources.getString("pane.reason")+":"));
                
                JTextField reasonTextField = new JTextField(eventData.getCommandName(), 50);
                reasonTextField.setForeground(Color.blue);
                reasonTextField.setEditable(false);
                
                // The paragraph gap closes the reason row. It goes on the reason field when there
                // is no button, and otherwise on the button that ends the same row.
                if (moreVisible)
                {
                	add(reasonTextField, "span 7");
                }
                else
                {
                	add(reasonTextField, "span 7, wrap para");
                }
                
                // The width is the label's measured width plus 55, with a floor of 90; for
                // example, a label measuring 40 gives 95.
                int size = ButtonSizer.calculateWidth(resources.getString("button.more"), new JButton());
                size += 55;
        		if (size < 90)
        		{
        			size = 90;
        		}
                Dimension topButtonDimension2 = new Dimension(size, 25);
                
                // The cast throws ClassCastException unless the owner implements ActionListener.
                moreButton = new ImageButton(resources.getString("button.more"),
                        (ActionListener) owner,
                	    "images/16/three-dots.png",
                	    topButtonDimension2,
                	    true,
                	    "More");
                
                moreButton.setVerticalTextPosition(SwingConstants.CENTER);

                if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight())
                {
                    moreButton.setHorizontalTextPosition(SwingConstants.LEFT);
                }
                else
                {
                    moreButton.setHorizontalTextPosition(SwingConstants.RIGHT);
                }

                if (moreVisible)
                {
                	add(moreButton, "span 2, wrap para");
                }
                
                // The button is built and given its listener even when it is not added, in which
                // case it is never shown.
                moreButton.addActionListener(new EventTextListener(this));

                // Rows come straight from the parsed parameter pairs. The column headers are the
                // localised parameter and value titles.
                DefaultTableModel dtm = new DefaultTableModel(eventData.getParameterPairs(), new String[] {resources.getString("pane.parameter"), resources.getString("dialog.value")});
                
                eventTable = new JTable(dtm);
                // Column reordering is off, which keeps the column model's index 0 as the
                // parameter column and index 1 as the value column that sizeOutColumns addresses.
                eventTable.getTableHeader().setReorderingAllowed(false);
                eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	    ((DefaultTableCellRenderer)eventTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(JLabel.CENTER);
                JScrollPane jScrollPane = new JScrollPane(eventTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // The scroll pane takes all remaining rows and columns and all spare height, with
                // a minimum of 670 wide by 250 high.
                add(jScrollPane, new CC().spanY().growY(100f).spanX().growX(100).pushY().minWidth("670").minHeight("250"));
            	
            	// This must follow the table's creation, because it reads eventTable's column
            	// model.
            	sizeOutColumns();
            	
            	if (ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()) 
                {
                	eventTable.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
                }
                else
                {
                	eventTable.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                }
            }
		} 
		catch (IOException e)
		{
            DebugLog.log(panelName, methodName, "Error: " + e.getMessage());
		}
		catch (MQDataException e)
		{
            DebugLog.log(panelName, methodName, "(2): CC=" + e.completionCode + " : RC=" + e.reasonCode + " : " + e.getMessage());
		}
		
        // Orientation is applied again after the components are added, so the new children take
        // the locale's direction. The constructor's call reached only an empty panel.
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
	 * Fixes the parameter column's width from its header and gives both columns a renderer aligned
	 * to the locale's reading direction.
	 */
	private void sizeOutColumns()		
	{
		final String methodName = "sizeOutColumns";

		DebugLog.log(panelName, methodName, "");
		
		TableColumnModel columnModel = eventTable.getColumnModel();
		
		TableColumn column = null;
		
		int extra     = 0;
		int minWidth  = 0;
		
		// The parameter column gets its header width plus 16, and at least 250.
		extra = 16;
		minWidth = 250;
		sizeColumn(0, columnModel, extra, minWidth);
		
		// The value column gets no width limit, only the aligned renderer.
		column = columnModel.getColumn(1);
		column.setCellRenderer(
      		new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
		
	}

    /**
	 * Sizes a column to its header text plus extra, but never below minWidth.
	 * 
	 * @param colIdx
	 * @param columnModel
	 * @param extra
	 * @param minWidth
	 */
	private void sizeColumn(int colIdx, TableColumnModel columnModel, int extra, int minWidth)
	{
		TableColumn column = columnModel.getColumn(colIdx);
		
		String headerText = eventTable.getModel().getColumnName(colIdx);
		
		// The header text is measured with ButtonSizer against the table header and then padded.
		// Preferred and maximum widths are set to the same value, so the column cannot grow past
		// it. For example, a header measuring 120 gives 136, which is below 250, so 250 is used; a
		// header measuring 260 gives 276.
		int size = ButtonSizer.calculateWidth(headerText, eventTable.getTableHeader()) + extra;
		if (size > minWidth)
		{
			column.setPreferredWidth(size);
			column.setMaxWidth(size);
		}
		else
		{
			column.setPreferredWidth(minWidth);
			column.setMaxWidth(minWidth);
		}
		
      	column.setCellRenderer(
          		new AlignedCellRenderer(ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight()));
	}	

    /**
     * Replaces the held message with an empty one. The displayed components are left as they are.
     */
    @Override
    public void resetDefaults()
    {
        final String methodName = "setDefaultValues";
        
        DebugLog.log(panelName, methodName, "");
        
        this.message2 = new MQMessage();
    }

	/**
	 * Ignores the descriptor and the property list. It returns the held message: the one from
	 * setMessage, the empty one from resetDefaults, or null if neither has run.
	 */
	@Override
	public MQMessage buildMessage(MessageDescriptorOnly md, ArrayList atts)
	{
		final String methodName = "getMQMessage";
		
        DebugLog.log(panelName, methodName, "");
        
		return this.message2;		
	}
	
	/**
	 * The text and byte accessors return empty values rather than anything from the table.
	 */
	@Override
	public String getText2()
	{
		final String methodName = "getStringData";
		
        DebugLog.log(panelName, methodName, "");

		
		return "";
	}

	@Override
	public byte[] getBytes2()
	{
		final String methodName = "getByteArrayData";
		
        DebugLog.log(panelName, methodName, "");
		
		return new byte[0];
	}
		
	@Override
	public void setWrapText(boolean wrap)
	{
		final String methodName = "setWrapText";
		
        DebugLog.log(panelName, methodName, "");
        
		this.wrapText = wrap;		
	}
	
	/**
	 * actionPerformed
	 *
	 * @param event - ActionEvent
	 */ 
	@Override
	public void actionPerformed(ActionEvent event)
	{
		final String methodName = "actionPerformed";
	    
		Object evtSource = event.getSource();
		String actionCmd = event.getActionCommand();
		
		if (evtSource instanceof ToolbarButton)
		{
			ToolbarButton myButton = (ToolbarButton) evtSource;
			
			DebugLog.log(panelName, methodName, myButton.getText()+" - MyCButton!!!");
			
			actionCmd = myButton.getActionCommand();
		}
		
		DebugLog.log(panelName, methodName, "actionCmd="+actionCmd);
		
        // actionCmd must be non-null here. The Wrap command flips wrapText; any other command is
        // only logged.
        if (actionCmd.equals("Wrap"))
        {
            this.wrapText = !this.wrapText;
        }
	}

	/**
	 * Always reports clean; no change on this panel is tracked.
	 */
	@Override
	public boolean isDirty() 
	{
		final String methodName = "isDirty";

		DebugLog.log(panelName, methodName, "");
		
		return false;
	}
}
