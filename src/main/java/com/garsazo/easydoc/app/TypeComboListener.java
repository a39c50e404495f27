/*
 * Stores the type combo's selected item in the dialog's addressEntry on each item event. The items
 * must be PageLayout objects, or the cast throws ClassCastException.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PageLayout;
import com.garsazo.easydoc.util.SizedComboBox;

final class TypeComboListener implements ItemListener {
   private PrintAddressDialog dialog;
   private final SizedComboBox typeCombo;

   TypeComboListener(PrintAddressDialog dialog, SizedComboBox typeCombo) {
      this.dialog = dialog;
      this.typeCombo = typeCombo;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.dialog.addressEntry = (PageLayout)this.typeCombo.getSelectedItem();
   }
}
