/*
 * Builds one editor tab as a BorderLayout panel. The text area sits in a scroll pane with a
 * line-number row header, and a status label below it receives the area's caret information. The
 * first constructor loads an existing file and sets a fixed-width font from system properties. The
 * second creates an empty untitled document and keeps the default font. Both queue a task on the
 * event thread that focuses the text area once current events are done.
 */
package com.calvovia.texteditor.ui;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import com.calvovia.swing.LineNumberHeader;
import com.calvovia.common.ui.util.DebugLog;

/**
 * Panel holding an editor text area with a status line below it.
 */
public class TextEditorPanel extends JPanel 
{
	private final String componentName = "MyJPanelForTETA";

	EditorTextArea            textArea;
	private JLabel            statusLabel;
	
	public TextEditorPanel(String filePathName, String filename, ResourceBundle messages, JFrame frame)
    {
		DebugLog.trace(componentName, "<init>", "{1}");
       
        setLayout(new BorderLayout());
        // The label is made before the text area because the area keeps it and rewrites it on
        // every caret move.
        statusLabel = new JLabel();
        statusLabel.setForeground(Color.black);
        statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());        
        
        //
        // Set up the editor
        //
        textArea = new EditorTextArea(filePathName, filename, statusLabel, messages, frame);    
        // Both font properties must be set; a missing size makes Integer.valueOf throw
        // NumberFormatException and the constructor fails.
        textArea.setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"), Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()) );
        JScrollPane sp = new JScrollPane(textArea, 
                                         ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setRowHeaderView( new LineNumberHeader( textArea ) );

        add(sp, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);

        /*
         * Give the text area the focus once the panel is shown.
         */
        SwingUtilities.invokeLater(new InitialFocusTask(this));
    }
	
	public TextEditorPanel(ResourceBundle messages, JFrame frame)
    {
		DebugLog.trace(componentName, "<init>", "{1}");
       
        setLayout(new BorderLayout());
        statusLabel = new JLabel();
        statusLabel.setForeground(Color.black);
        statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());        
        
        //
        // Set up the editor
        //
        textArea = new EditorTextArea(statusLabel, messages, frame);          
        JScrollPane sp = new JScrollPane(textArea, 
                                         ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setRowHeaderView( new LineNumberHeader( textArea ) );

        add(sp, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);

        /*
         * Give the text area the focus once the panel is shown.
         */
        SwingUtilities.invokeLater(new NewFileFocusTask(this));
    }
	
    /**
     * Add a mouse listener to this JTextArea.
     *
     * @param listener Mouse listener to be added.
     */
    public void addTextAreaMouseListener(MouseAdapter listener)
    {
    	// The listener goes on the text area itself, so clicks inside the text reach it rather
    	// than the panel.
    	DebugLog.trace(componentName, "addMouseListenerToJTA", "");
    	
        textArea.addMouseListener(listener);
    }
    
    public EditorTextArea getTextArea()
    {
    	DebugLog.trace(componentName, "getMyTETA", "");
    	
    	return textArea;
    }
}
// EOF
