/*
 * Copies the combo box's selected item into the dialog's fontName on each item event; the cast
 * needs the combo to hold String items.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FirstComboBinder implements ItemListener {
   private PrintAddressDialog dialog;
   private final JComboBox comboBox;

   FirstComboBinder(PrintAddressDialog dialog, JComboBox comboBox) {
      this.dialog = dialog;
      this.comboBox = comboBox;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.dialog.fontName = (String)this.comboBox.getSelectedItem();
   }
}
