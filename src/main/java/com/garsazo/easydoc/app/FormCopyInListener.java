/*
 * Copies each ship-prefixed field of the address dialog into its plain counterpart, including the
 * email and web check boxes and whether their fields are enabled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FormCopyInListener implements ActionListener {
   private AddressDialog frame;

   FormCopyInListener(AddressDialog frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      this.frame.nameField.setText(this.frame.shipNameField.getText());
      this.frame.addressField.setText(this.frame.shipAddressField.getText());
      this.frame.cityField.setText(this.frame.shipCityField.getText());
      this.frame.stateField.setText(this.frame.shipStateField.getText());
      this.frame.zipField.setText(this.frame.shipZipField.getText());
      this.frame.phoneField.setText(this.frame.shipPhoneField.getText());
      this.frame.faxField.setText(this.frame.shipFaxField.getText());
      // setSelected fires the check box's item listeners when its state changes, so any toggle
      // listener runs first; enabled state and text are set after it, so the copied text survives
      // a listener that clears the field.
      this.frame.emailCheck.setSelected(this.frame.shipEmailCheck.isSelected());
      this.frame.emailField.setEnabled(this.frame.shipEmailField.isEnabled());
      this.frame.emailField.setText(this.frame.shipEmailField.getText());
      this.frame.webCheck.setSelected(this.frame.shipWebCheck.isSelected());
      this.frame.webField.setEnabled(this.frame.shipWebField.isEnabled());
      this.frame.webField.setText(this.frame.shipWebField.getText());
   }
}
