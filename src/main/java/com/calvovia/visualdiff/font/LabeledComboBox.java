package com.calvovia.visualdiff.font;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * <p>A label over a scrolling list of choices, as used for the font name and the font size.
 */
class LabeledComboBox extends JPanel
{
   /**
    * The list of choices.
    */
   private JList<String> list;

   /**
    * Create a new LabeledComboBox object.
    *
    * @param items The choices, in the order they are shown.
    * @param labelText The text shown above the list.
    */
   LabeledComboBox(String[] items, String labelText)
   {
      super(new BorderLayout(0, 2));

      JLabel label = new JLabel(labelText);
      add(label, BorderLayout.NORTH);

      list = new JList<String>(items);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setVisibleRowCount(6);
      label.setLabelFor(list);
      add(new JScrollPane(list), BorderLayout.CENTER);
   } // constructor

   /**
    * The listener hears every change of the selected choice.
    */
   void addSelectionListener(ListSelectionListener listener)
   {
      list.addListSelectionListener(listener);
   } // addSelectionListener

   /**
    * Select the choice equal to value and scroll it into view. A value that is not in the list
    * leaves the selection as it is.
    */
   void selectValue(String value)
   {
      list.setSelectedValue(value, true);
   } // selectValue

   /**
    * @return The selected choice, or "" when nothing is selected.
    */
   String getSelectedText()
   {
      String value = list.getSelectedValue();
      return (value == null) ? "" : value;
   } // getSelectedText

   /**
    * @return The selected choice as a number, or -1 when nothing is selected or it is not a number.
    */
   int getSelectedNumber()
   {
      try
      {
         return Integer.parseInt(getSelectedText().trim());
      }
      catch(NumberFormatException e)
      {
         return -1;
      }
   } // getSelectedNumber
}
