package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Customer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateDocumentAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   GenerateDocumentAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // Builds a separate Customer from the raw, untrimmed field text; document.getCustomer() is
      // not touched, and extraField is not copied.
      Customer customer = new Customer();
      customer.setName(owner.frame.nameField.getText());
      customer.setAddress1(owner.frame.addressField.getText());
      customer.setCity(owner.frame.cityField.getText());
      customer.setState(owner.frame.stateField.getText());
      customer.setZip(owner.frame.zipField.getText());
      customer.setPhone(owner.frame.phoneField.getText());
      customer.setFax(owner.frame.faxField.getText());
      customer.setShipTo(owner.frame.shipToField.getText());
      customer.setTaxId(owner.frame.taxIdField.getText());
      // This CustomerDialog is only constructed to be passed to CustomerDialog2; it is not
      // displayed here.
      CustomerDialog customerDialog = new CustomerDialog(owner.frame, owner.frame.messages);
      CustomerDialog2 dialog = new CustomerDialog2(customerDialog, owner.frame, owner.frame.messages, customer);
      dialog.layoutUi();
   }
}
