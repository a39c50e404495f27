/*
 * Ties the alternate name field to its check box: checked enables the field, unchecked clears,
 * disables and recolours it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FieldToggleListener implements ItemListener {
   private AddressDialog frame;

   FieldToggleListener(AddressDialog frame) {
      this.frame = frame;
   }

   public final void itemStateChanged(ItemEvent evt) {
      if(this.frame.nameCheck.isSelected()) {
         this.frame.nameAltField.setEnabled(true);
         this.frame.nameAltField.setBackground(Colors.z);
      } else {
         // Clearing the text first means an unchecked box never leaves a value in the disabled
         // field.
         this.frame.nameAltField.setText("");
         this.frame.nameAltField.setEnabled(false);
         this.frame.nameAltField.setBackground(Colors.A);
      }

   }
}
