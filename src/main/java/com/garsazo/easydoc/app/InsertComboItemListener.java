package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

/**
 * Inserts the chosen combo entry into a text area at the caret.
 */
final class InsertComboItemListener implements ActionListener
{
 private final JComboBox combo;
 private final JTextArea textArea;
 
 
 /**
  * @param o owning frame
  * @param c JComboBox
  * @param ta JTextArea
  */
 InsertComboItemListener(DocumentFrame o,JComboBox c, JTextArea ta)
 {
	 combo = c;
  textArea = ta;
 }
 
 /**
  * Inserts the selected item at the caret and resets the combo to its first entry.
  */
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  // Index 0 acts as a placeholder and is never inserted. Resetting to it after each action lets
  // the same entry be picked again.
  if(combo.getSelectedIndex() != 0 )
   textArea.insert((String)combo.getSelectedItem(),textArea.getCaretPosition());
  combo.setSelectedIndex(0);
 }
  
}
