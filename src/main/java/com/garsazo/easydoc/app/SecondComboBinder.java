/*
 * Stores the combo box's selected item as the dialog's fontSize on each item event, kept as a
 * string rather than parsed into a number.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class SecondComboBinder implements ItemListener {
   private PrintAddressDialog dialog;
   private final JComboBox comboBox;

   SecondComboBinder(PrintAddressDialog dialog, JComboBox comboBox) {
      this.dialog = dialog;
      this.comboBox = comboBox;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.dialog.fontSize = (String)this.comboBox.getSelectedItem();
   }
}
