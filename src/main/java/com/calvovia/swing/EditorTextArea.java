package com.calvovia.swing;

import com.calvovia.diff.StringUtils;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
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
 * The JTextArea specific for this editor
 */
public class EditorTextArea extends JTextArea implements CaretListener, DocumentListener, UndoableEditListener
{
   /**
    * Maximum number of edits the UndoManager holds; once 2500 are stored, the oldest are dropped.
    */
   public static final int UNDO_LIMIT = 2500;
   
   /**
    * Set on every document change, and no method here clears it, so it stays true once anything
    * has changed.
    */
   private boolean         modified;
   private UndoManager     undoManager;
   private JLabel          statusLabel     = null;
   private boolean         insertMode;
   private ResourceBundle  bundle          = null;
   
   /**
    * Constructor for this Editor
    * @param statusLabel the status panel for the bottom of the window
    * @param bundle the resource bundle to use
    */
   public EditorTextArea(JLabel statusLabel, ResourceBundle bundle)
   {
      super();
      
      this.modified    = false;
      this.statusLabel = statusLabel;
      // bundle must be set before the first caretUpdate below, which reads it for every status
      // field.
      this.bundle      = bundle;
      
      // Both system properties must be set and the size must parse as an int, or the constructor
      // throws NumberFormatException.
      setFont(new Font(System.getProperty("Calvovia.Font.Fixed.Width.Name"), Font.PLAIN, Integer.valueOf(System.getProperty("Calvovia.Font.Fixed.Width.Size")).intValue()));
      
      setCaret(new BlockCaret());
      
      // Document listener to determine if the document has changed.
      getDocument().addDocumentListener(this);

      // Undo stuff
      getDocument().addUndoableEditListener(this);
      undoManager = new UndoManager();
      undoManager.setLimit(UNDO_LIMIT);

      // Initialize the status labels.
      caretUpdate(null);
      
      // Start the caret listener.
      addCaretListener(this);
      
      // The text direction follows the default locale, so right-to-left locales such as Arabic get
      // RIGHT_TO_LEFT.
      ComponentOrientation o = ComponentOrientation.getOrientation(Locale.getDefault());
      if (o.isLeftToRight()) 
      {
         this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      else 
      {
         this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }
   }
   
   /**
    * Sets whether or not text is wrapped if it is too long to fit within
    * the allocated width.
    *
    * @param wrap If <code>true</code> wrap long lines, otherwise do not.
    */
   @Override
   public void setLineWrap(boolean wrap)
   {
      super.setLineWrap(wrap);
      // Refreshes the status line so its wrap field matches the new setting.
      caretUpdate(null);
   }

   /**
    * @return <code>true</code> if document has been modified, else
    *         <code>false</code>.
    */
   public boolean isModified()
   {
      return modified;
   }

   /**
    * Selects all of the displayed text and positions the caret at the end.
    */
   public void selectAllAndFocus()
   {
      selectAll();
      requestFocus();
   }

   /**
    * Deselects all selected text, leaving the caret at the start of the
    * selection block.
    */
   public void collapseSelection()
   {
      int spot = getSelectionStart();
      select(spot, spot);
      requestFocus();
   }

   /**
    * Discards all undo edits; the text as it stands counts as unmodified.
    */
   public void discardEdits()
   {
      modified = false;
      try
      {
         undoManager.discardAllEdits();
      }
      catch (CannotUndoException xcp)
      {
         // Shouldn't get here.
         Toolkit.getDefaultToolkit().beep();
      }
   }

   /**
    * Undoes the last edit.
    */
   public void undo()
   {
      try
      {
         undoManager.undo();
      }
      catch (CannotUndoException xcp)
      {
         Toolkit.getDefaultToolkit().beep();
      }
   }

   /**
    * Redoes the last edit.
    */
   public void redo()
   {
      try
      {
         undoManager.redo();
      }
      catch (CannotRedoException xcp)
      {
         Toolkit.getDefaultToolkit().beep();
      }
   }

   /**
    * Records the edit with the undo manager.
    */
   @Override
   public void undoableEditHappened(UndoableEditEvent e)
   {
      undoManager.addEdit(e.getEdit());
   }
   
   // Standard DocumentListener methods.
   @Override
   public void insertUpdate(DocumentEvent e)
   {
      modified = true;
   }

   @Override
   public void removeUpdate(DocumentEvent e)
   {
      modified = true;
   }

   @Override
   public void changedUpdate(DocumentEvent e)
   {
      modified = true;
   }
   
   public boolean isInsertMode()
   {
     return insertMode;
   }

   public void setInsertMode(boolean mode)
   {
     this.insertMode = mode;
     caretUpdate(null);
   }

   // Overridden to support insert mode.
   @Override
   public void replaceSelection(String content)
   {
     // When insertMode is true and nothing is selected, the next character is selected first so
     // the new text overwrites it. For example, "abc" with the caret at 1 and "X" typed becomes
     // "aXc". At the end of the document the text is appended.
     if (isInsertMode())
     {
       int p0 = getCaretPosition();
       if (getSelectedText() == null && p0 < getDocument().getLength())
       {
         moveCaretPosition(p0 + 1);
       }
     }
     super.replaceSelection(content);
   }
   
   @Override
   protected void processKeyEvent(KeyEvent e)
   {
     super.processKeyEvent(e);
     // Toggled on key release, after the default handling of the key.
     if (e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_INSERT)
     {
        setInsertMode(!isInsertMode());
     }
   }

   @Override
   public void caretUpdate(CaretEvent e)
   {
      StringBuilder sb = new StringBuilder();

      // Setup values for the status line.
      int row = 0;
      int col = 0;
      // Counts lines in the document, not wrapped screen rows.
      int totalRows = getLineCount();
      boolean lineWrap = getLineWrap();
      // The sl.insert field shows on when insertMode is false.
      boolean overwriteMode = !isInsertMode();
      int caretPos = getCaretPosition();

      try
      {
        // Row and column are zero-based and shown plus one. The column counts chars from the line
        // start, so caret 7 on a line starting at 4 shows column 4. On BadLocationException both
        // stay 0 and show as 1.
        row = getLineOfOffset(caretPos);
        int offset = getLineStartOffset(row);
        col = getText(offset, caretPos - offset).length();
      } catch (BadLocationException ex)
      {
         // empty
      }

      sb.append(" " + bundle.getString("sl.row") + "="   + StringUtils.padRight(Integer.toString(row + 1), " ", 8));
      sb.append(" " + bundle.getString("sl.column") + "=" + StringUtils.padRight(Integer.toString(col + 1), " ", 8));
      sb.append(" " + bundle.getString("sl.totalrows") + "="+ StringUtils.padRight(Integer.toString(totalRows), " ", 8));
      sb.append(" " + bundle.getString("menu.wraptext") + "=" + (lineWrap ? bundle.getString("jframe.on") : bundle.getString("jframe.off")));
      sb.append("      " +bundle.getString("sl.insert") + "=" + (overwriteMode ? bundle.getString("jframe.on") : bundle.getString("jframe.off")));

      // Set the label values.
      if (statusLabel != null)
      {
         statusLabel.setText(sb.toString());
      }
   }
}
