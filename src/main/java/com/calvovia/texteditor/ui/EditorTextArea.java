/*
 * Swing text area that holds one document. It either loads text from a file or starts as an
 * untitled, unsaved document, then tracks whether the text has changed, keeps an undo history and
 * writes the text back on save. Both constructors set the file fields and then call initCommon,
 * which registers this object as its own document, undoable-edit and caret listener. Document
 * events set the modified flag, undoable edits feed the UndoManager behind undo and redo, and each
 * caret move rebuilds the status-line text. Overtype mode is toggled by releasing Insert, and it
 * makes replaceSelection overwrite the next character instead of inserting.
 */
package com.calvovia.texteditor.ui;

import com.calvovia.swing.BlockCaret;
import com.calvovia.dialog.FindDialog;
import com.calvovia.dialog.MessageDialog;
import com.calvovia.preferences2.GuiPreferences;
import com.calvovia.common.ui.util.DebugLog;
import com.calvovia.diff.StringUtils;
import com.calvovia.visualdiff.VisualDiffSettings;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * This class extends a JTextArea with additional features needed by a text editor.
 */

@SuppressWarnings("serial")
public class EditorTextArea extends JTextArea implements CaretListener, DocumentListener, UndoableEditListener 
{
	/**
	 * Tag passed to every DebugLog.trace call in this class.
	 */
	private final String componentName = "TextEditorTextArea";
	
    JFrame              frame;
    private JLabel      statusLabel;
    int                 counter = 0;
    String              text = "";
    /**
     * Package-private so that CancelFindAction can set it to null when a find is cancelled.
     */
    FindDialog          findDialog;
    private String      filePath;      // Path + File name
    private String      fileName;      // Just the File Name
    /**
     * Set true for a new document and by any document change; only a successful saveFile clears
     * it.
     */
    private boolean     modified;      // Modified flag
    /**
     * False only for a new untitled document, until setCompleteFileName is called.
     */
    private boolean     fileBacked;    // Is the document backed by a file?
    private boolean     overtypeMode;  // Overtype mode
    /**
     * Passed to UndoManager.setLimit; once this many edits are held, the oldest are dropped as new
     * ones arrive.
     */
    public static final int     UNDO_LIMIT = 2500;
    private UndoManager undoManager;   // Maintains undo/redo action list
    /**
     * Supplies error-dialog titles and status-line labels; a missing key such as sl.row makes
     * getString throw MissingResourceException.
     */
    ResourceBundle      messages;

    /**
     * Constructor - used to open an existing file.
     * 
     * @param filePathName Path of the file to open.
     * @param filename Name of the file.
     * @param statusLabel Status bar line to display.
     */
    public EditorTextArea(String filePathName, String filename, 
    					  JLabel statusLabel, ResourceBundle messages, 
    					  JFrame frame)
    {
        this.statusLabel = statusLabel;
        this.messages = messages;
        this.frame = frame;
        filePath = filePathName; 
        fileName = filename;
        // Set before reading, so it stays true even if the file cannot be read.
        fileBacked = true;
        
    	DebugLog.trace(componentName, "<init>", "{1}");
    	
        FileReader reader = null;
        try 
        {
            reader = new FileReader(filePathName);
            // read replaces the document with the file contents; it runs before initCommon, so the
            // load reaches no listener and adds no undo history.
            read(reader, null);
            reader.close();
        } 
        catch (IOException ex) 
        {
        	DebugLog.trace(componentName, "<init>", "IOException: " + ex.getLocalizedMessage());
			// After a failure the error is shown and construction goes on, leaving an empty
			// document that still carries the file's name and path.
			new MessageDialog(this, ex.getLocalizedMessage(), messages.getString("popup.error"), 
					          JOptionPane.ERROR_MESSAGE, null);
        } 
        finally 
        {
            try 
            {
                if (reader != null)
                    reader.close();
            } 
            catch (IOException x) 
            {
            	DebugLog.trace(componentName, "<init>", "IOException: " + x.getLocalizedMessage());
    			new MessageDialog(this, x.getLocalizedMessage(), messages.getString("popup.error"), 
    					          JOptionPane.ERROR_MESSAGE, null);
            }
        }
        // Passing false makes a freshly loaded file start as unmodified.
        initCommon(false);
    }

    /**
     * Constructor - used to create a new document.
     * 
     * @param statusLabel Status bar line to display.
     */
    public EditorTextArea(JLabel statusLabel, ResourceBundle messages, JFrame frame) 
    {
        this.statusLabel = statusLabel;
        this.messages = messages;
        this.frame = frame;
        fileName = "Untitled";
        fileBacked = false;
        
    	DebugLog.trace(componentName, "<init>", "{2}");
    	
		// The path points into the last directory stored in preferences, so a plain saveFile
		// writes a file named Untitled there; with /home/u and separator / it is /home/u/Untitled.
		GuiPreferences preferences = new GuiPreferences(VisualDiffSettings.class);
		String userDir = preferences.getLastUserDir();
    	
        filePath = userDir + System.getProperty("file.separator") + "Untitled";
        
        // Passing true marks the new document modified from the start, so closing it asks whether
        // to save.
        initCommon(true);
    }
    

    /**
     * Initialize the object.
     *
     * @param virtual True if this document is not backed by a file.
     */
    private void initCommon(boolean virtual) 
    {
    	DebugLog.trace(componentName, "initCommon", "");
    	
        modified = virtual;
        this.setCaret(new BlockCaret());
        // Listeners go on the document present now, which is why the file constructor must call
        // this after read.
        getDocument().addDocumentListener(this);
        getDocument().addUndoableEditListener(this);
        undoManager = new UndoManager();
        undoManager.setLimit(UNDO_LIMIT);
        addCaretListener(this);
    }

    public boolean isFileBacked() 
    {
        return fileBacked;
    }

    public String getFilePath() 
    {
    	return filePath;
    }
    
    public boolean isModified() 
    {
        return modified;
    }
    
    /**
     * Returns the file name of this document.
     */
    @Override
	public String getName() 
    {
        return fileName;
    }

    public String getFileExtension()
    {
    	String ext = "";
    	
    	// Returns the text after the last dot, or an empty string: "notes.tar.gz" gives "gz",
    	// "README" gives "", "file." gives "".
    	if (fileName.lastIndexOf('.') >= 0)
    		ext = fileName.substring(fileName.lastIndexOf('.') + 1);
    	
    	return ext;
    }
    
    public void setCompleteFileName(String aCFN) 
    {
        fileBacked = true;
        filePath = aCFN;
        // The name is everything after the last separator; with no separator, lastIndexOf is -1
        // and the whole path is kept. "/tmp/a.txt" gives "a.txt". Neither the file nor the
        // modified flag is touched.
        fileName = filePath.substring(filePath.lastIndexOf(System.getProperty("file.separator")) + 1);
        
    	DebugLog.trace(componentName, "setCompleteFileName", "");
    }

    /**
     * Write this document to it's file.
     */
    public void saveFile() 
    {
    	DebugLog.trace(componentName, "saveFile", "");
    	
        FileWriter writer = null;
        try 
        {
            // false truncates any existing file instead of appending to it.
            writer = new FileWriter(filePath, false);
            write(writer);
            writer.close();
            // Reached only after write and close succeed, so a failed save leaves the document
            // marked changed.
            modified = false;
        } catch (IOException x) 
        {
        	DebugLog.trace(componentName, "saveFile", 
        			   "Error writing file: " + filePath + "\nException: " + x.getLocalizedMessage());
			new MessageDialog(this, "Error writing file: " + filePath + "\nException: " + x.getLocalizedMessage(), 
					          messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
        } 
        finally 
        {
            try 
            {
                if (writer != null)
                    writer.close();
            } 
            catch (IOException x) 
            {
            	DebugLog.trace(componentName, "saveFile", 
            			   "Closing file: " + filePath + "\nIOException: " + x.getLocalizedMessage());
    			new MessageDialog(this, "Closing file: " + filePath + "\nIOException: " + x.getLocalizedMessage(), 
    					messages.getString("popup.error"), JOptionPane.ERROR_MESSAGE, null);
            }
        }
    }

    /**
     * Select all of the text in this editor
     */
    public void selectAllText() 
    {
    	DebugLog.trace(componentName, "selectAllText", "");
    	
        selectAll();
        requestFocus();
    }
    
    /**
     * unselect any text in this editor...
     */
    public void unSelectText()
    {
    	DebugLog.trace(componentName, "unSelectText", "");
    	
    	// Collapses the selection to its start, so the caret stays where the selection began.
    	int theSelStart = getSelectionStart();    	
    	select(theSelStart, theSelStart);
    	requestFocus();
    }
    
    public void undo() 
    {
    	DebugLog.trace(componentName, "myUndo", "");
    	
        try 
        {
            // With nothing left to undo, UndoManager throws CannotUndoException, which becomes a
            // beep. An undo changes the document, so the listener sets modified again even when
            // the text returns to its saved state.
            undoManager.undo();
        } catch (CannotUndoException ex) 
        {
        	// unable to undo
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    public void redo() 
    {
    	DebugLog.trace(componentName, "myRedo", "");
    	
        try 
        {
            // With nothing left to redo, CannotRedoException becomes a beep.
            undoManager.redo();
        } catch (CannotRedoException cre) 
        {
        	// unable to redo
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    // ********************************************************************************
    // DOCUMENT LISTENER 
    // ********************************************************************************
    public void insertUpdate(DocumentEvent e) 
    {
        // Insert, remove and attribute changes all mark the document modified; only saveFile
        // clears the flag.
        modified = true;
    }
    
    public void removeUpdate(DocumentEvent e) 
    {
        modified = true;
    }
    
    public void changedUpdate(DocumentEvent e) 
    {
        modified = true;
    }
    // ********************************************************************************
    // END OF DOCUMENT LISTENER 
    // ********************************************************************************
   
    // ********************************************************************************
    // UNDOABLE EDIT LISTENER
    // ********************************************************************************
    public void undoableEditHappened(UndoableEditEvent e) 
    {
    	DebugLog.trace(componentName, "undoableEditHappened", "");
    	
        // Every undoable edit from the document is recorded here, which is what undo and redo
        // replay.
        undoManager.addEdit(e.getEdit());
    }
    // ********************************************************************************
    // END OF UNDOABLE EDIT LISTENER
    // ********************************************************************************
    
    public boolean isOvertypeMode() 
    {
    	DebugLog.trace(componentName, "isOvertypeMode", "");
    	
        return overtypeMode;
    }

    public void setOvertypeMode(boolean overtypeMode) 
    {
    	DebugLog.trace(componentName, "setOvertypeMode", "");
    	
        this.overtypeMode = overtypeMode;
        // caretUpdate ignores its argument, so passing null simply refreshes the insert on/off
        // field.
        caretUpdate(null); // update the status bar.
    }

    /**
     * Replace the selected text in overtype mode.
     * 
     * @param content The text to replace the selection.
     */
    public void replaceSelection(String content) 
    {
    	DebugLog.trace(componentName, "replaceSelection", "");
    	
        // In overtype mode with no selection, selecting the character after the caret makes the
        // super call replace it. Text "abc" with caret 1 and typed "X" gives "aXc". At the end of
        // the document nothing is selected and the text is appended.
        if (isOvertypeMode()) 
        {
            int dot = getCaretPosition();
            if (getSelectedText() == null && dot < getDocument().getLength())
                this.moveCaretPosition(dot + 1);
        }
        super.replaceSelection(content);
    }

    /**
     * Toggle overtype mode when INSERT is released.
     */
    protected void processKeyEvent(KeyEvent e) 
    {
        // The event is handled normally first; toggling on release flips the mode once per press
        // and release.
        super.processKeyEvent(e);
        
    	DebugLog.trace(componentName, "processKeyEvent", "");
    	
        if (e.getID() == KeyEvent.KEY_RELEASED) 
        {
            switch (e.getKeyCode()) 
            {
            case KeyEvent.VK_INSERT:
                setOvertypeMode(!isOvertypeMode());
                break;
            }
        }
    }

    @Override
	public void caretUpdate(CaretEvent ce) 
    {
        StringBuffer sb = new StringBuffer();
        int row = 0;
        int col = 0;

        int totalRows = this.getLineCount();
        boolean lineWrap = this.getLineWrap();
        boolean insert = !isOvertypeMode();

        // Get the current line number.
        int caret = getCaretPosition();
        try 
        {
            int offset = 0;
            // The column counts characters from the start of the caret's line. Caret 7 in
            // "abc\ndefgh" is on row 1, whose line starts at offset 4, so col is 3 and the label
            // shows row 2, column 4.
            row = getLineOfOffset(caret);
            offset = getLineStartOffset(row);
            col = getText(offset, caret - offset).length();
        } catch (BadLocationException ex) 
        {
            // keep the values gathered so far
        }

        // Row and column are zero-based here and shown plus one; the total comes from
        // getLineCount.
        sb.append(" " + messages.getString("sl.row") + "=" + StringUtils.padRight(Integer.toString(row + 1), " ", 8));
        sb.append(" " + messages.getString("sl.column") + "=" + StringUtils.padRight(Integer.toString(col + 1), " ", 8));
        sb.append(" " + messages.getString("sl.totalrows") + "=" + StringUtils.padRight(Integer.toString(totalRows), " ", 8));
        sb.append(" " + messages.getString("menu.wraptext") + "=" + (lineWrap ? messages.getString("jframe.on") : messages.getString("jframe.off")));
        sb.append("      " + messages.getString("sl.insert") + "=" + (insert ? messages.getString("jframe.on") : messages.getString("jframe.off")));

        // With no label the text is still built but goes nowhere.
        if (statusLabel != null) 
        {
            // Update the status line label.
            statusLabel.setText(sb.toString());
        }
    }
}
// EOF
