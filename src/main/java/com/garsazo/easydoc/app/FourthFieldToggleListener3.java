/*
 * Links the name check box to the alternate name field: selecting it enables the field, clearing
 * it empties, disables and recolours the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class FourthFieldToggleListener3 implements ItemListener {
   private AddressDialog frame;

   FourthFieldToggleListener3(AddressDialog frame) {
      this.frame = frame;
   }

   public final void itemStateChanged(ItemEvent evt) {
      if(this.frame.nameCheck.isSelected()) {
         this.frame.nameAltField.setEnabled(true);
         this.frame.nameAltField.setBackground(Colors.z);
      } else {
         // The text is emptied before disabling so an unchecked box leaves no value behind.
         this.frame.nameAltField.setText("");
         this.frame.nameAltField.setEnabled(false);
         this.frame.nameAltField.setBackground(Colors.A);
      }

   }
}
