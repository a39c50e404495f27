/*
 * Copies each plain field of the address dialog into its ship-prefixed counterpart, including the
 * email and web check boxes and whether their fields are enabled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FormCopyOutListener implements ActionListener {
   private AddressDialog frame;

   FormCopyOutListener(AddressDialog frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      this.frame.shipNameField.setText(this.frame.nameField.getText());
      this.frame.shipAddressField.setText(this.frame.addressField.getText());
      this.frame.shipCityField.setText(this.frame.cityField.getText());
      this.frame.shipStateField.setText(this.frame.stateField.getText());
      this.frame.shipZipField.setText(this.frame.zipField.getText());
      this.frame.shipPhoneField.setText(this.frame.phoneField.getText());
      this.frame.shipFaxField.setText(this.frame.faxField.getText());
      // setSelected fires the check box's item listeners when its state changes, so any toggle
      // listener runs first; enabled state and text follow, so the copied text survives a listener
      // that clears the field.
      this.frame.shipEmailCheck.setSelected(this.frame.emailCheck.isSelected());
      this.frame.shipEmailField.setEnabled(this.frame.emailField.isEnabled());
      this.frame.shipEmailField.setText(this.frame.emailField.getText());
      this.frame.shipWebCheck.setSelected(this.frame.webCheck.isSelected());
      this.frame.shipWebField.setEnabled(this.frame.webField.isEnabled());
      this.frame.shipWebField.setText(this.frame.webField.getText());
   }
}
