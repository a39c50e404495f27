/*
 * Links the email check box to the email field: selecting it enables the field, clearing it
 * empties, disables and recolours the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class SecondFieldToggleListener3 implements ItemListener {
   private AddressDialog frame;

   SecondFieldToggleListener3(AddressDialog frame) {
      this.frame = frame;
   }

   public final void itemStateChanged(ItemEvent evt) {
      if(this.frame.emailCheck.isSelected()) {
         this.frame.emailField.setEnabled(true);
         this.frame.emailField.setBackground(Colors.z);
      } else {
         // The text is emptied first so an unchecked box leaves no address behind in the disabled
         // field.
         this.frame.emailField.setText("");
         this.frame.emailField.setEnabled(false);
         this.frame.emailField.setBackground(Colors.A);
      }

   }
}
