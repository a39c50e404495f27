/*
 * Links the web check box to the web field: selecting it enables the field, clearing it empties,
 * disables and recolours the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ThirdFieldToggleListener3 implements ItemListener {
   private AddressDialog frame;

   ThirdFieldToggleListener3(AddressDialog frame) {
      this.frame = frame;
   }

   public final void itemStateChanged(ItemEvent evt) {
      if(this.frame.webCheck.isSelected()) {
         this.frame.webField.setEnabled(true);
         this.frame.webField.setBackground(Colors.z);
      } else {
         // The text is emptied first so an unchecked box leaves no value behind in the disabled
         // field.
         this.frame.webField.setText("");
         this.frame.webField.setEnabled(false);
         this.frame.webField.setBackground(Colors.A);
      }

   }
}
