/*
 * Ties a check box to one custom text area. Checking it makes the area editable with the enabled
 * background; unchecking clears and locks it. In either case the flag at this listener's index is
 * written to settings.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import com.garsazo.easydoc.util.Colors;

final class EnableAreaListener implements ItemListener
 {
 private final JCheckBox checkBox;
 private final JTextArea textArea;
 private final int       index;
 private DocumentFrame owner;
 
	// **********************************************************************
	// * CONSTRUCTOR
	// **********************************************************************
 EnableAreaListener(DocumentFrame o, JCheckBox c, JTextArea ta, int i)
 {
	 this.owner = o;
	 checkBox = c;
  textArea = ta;
  index = i;
 }
 
 @Override
 public final void itemStateChanged(ItemEvent event)
 {
	 if(checkBox.isSelected())
   {
    textArea.setBackground(Colors.enabledBackground);
    textArea.setEditable(true);
    owner.settings.setCustomField2Flag(index, true);
   }
   else
   {
    // The text is cleared before the area is locked, so a disabled field does not keep a stale
    // value.
    textArea.setText("");
    textArea.setBackground(Colors.disabledBackground);
    textArea.setEditable(false);
    owner.settings.setCustomField2Flag(index, false);
   }
 }
}
