package com.calvovia.tailfile;

import com.calvovia.swing.LineNumberHeader;
import com.calvovia.common.ui.util.DebugLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The JPanel object that contains the JTextArea.
 */

public class TailFilePanel extends JPanel
{
	/**
	 * Used only as the tag in debug log lines.
	 */
	private final String    panelName = "MyJPanelForTFTA";
	private JLabel 			statusLabel = new JLabel();
	TailFileTextArea		tailArea;

	/**
	 * Constructor for the JPanel that has the JTextArea in it.
	 * 
	 * @param fileName  Main file name
	 * @param file_name File name to be displayed
	 * @param messages  ResourceBundle of strings
	 * @param frame		JFrame
	 */
	public TailFilePanel( final String fileName, final String file_name, final ResourceBundle messages, final JFrame frame )
	{	
		DebugLog.log( panelName, "<init>", "" );
		
		setLayout( new BorderLayout() );
		
		statusLabel.setForeground( Color.black );
		
		// add a 3D border to the status line
		statusLabel.setBorder( BorderFactory.createLoweredBevelBorder() );
		
		// The status label is handed to the text area so it can write the row count and toggle
		// states into it.
		tailArea = new TailFileTextArea( fileName, file_name, statusLabel, messages, frame );
		// Both font properties must be set. The size must parse as an integer, otherwise
		// Integer.valueOf throws NumberFormatException and the panel is never built.
		tailArea.setFont( new Font( System.getProperty("Calvovia.Font.Fixed.Width.Name"), Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()) );
		JScrollPane pane = new JScrollPane( tailArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );		 
		// Line numbers sit in the row header, so they scroll vertically with the text but not
		// horizontally.
		pane.setRowHeaderView(new LineNumberHeader(tailArea));

		// add the JScrollPane and status line    	
		add( pane, BorderLayout.CENTER );
		add( statusLabel, BorderLayout.SOUTH );
					
		// Ensure the text area gets the focus.
		SwingUtilities.invokeLater( new FocusRequester( this ) );
	}

	/**
	 * Add a MouseAdapter to the JTextArea
	 * 
	 * @param ma MouseAdapter
	 */
	public void addMouseListenerToArea( final MouseAdapter ma )
	{	
		DebugLog.log( panelName, "addMouseListenerToJTA", "" );
		
		tailArea.addMouseListener( ma ); 
	}
	
	/**
	 * Get the JTextArea
	 * 
	 * @return My JTextArea for TFTA
	 */
	public TailFileTextArea getTailArea()
	{
		DebugLog.log( panelName, "getMyTFTA", "" );
		
		return tailArea;
	}
}
