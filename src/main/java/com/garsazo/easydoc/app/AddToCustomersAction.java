/*
 * Opens a customer dialog filled from the delivery note's ship-to fields, with a new Customer and
 * a new dialog pair built on each click.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Customer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddToCustomersAction implements ActionListener {

   /**
    * Delivery note builder whose frame supplies the fields and messages.
    */
   private DeliveryNoteFrameBuilder owner;

   AddToCustomersAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // Builds a separate Customer from the raw, untrimmed field text; document.getCustomer() is
      // not touched, and extraField is not copied.
      Customer customer = new Customer();
      customer.setShipTo(owner.frame.nameField.getText());
      customer.setShippingAddress1(owner.frame.addressField.getText());
      customer.setShippingAddress2(owner.frame.cityField.getText());
      customer.setShippingAddress3(owner.frame.stateField.getText());
      customer.setShippingAddress4(owner.frame.zipField.getText());
      customer.setShippingAddress5(owner.frame.phoneField.getText());
      customer.setShippingAddress6(owner.frame.faxField.getText());
      customer.setShippingTel(owner.frame.shipToField.getText());
      customer.setShippingVat(owner.frame.taxIdField.getText());
      // This CustomerDialog is only constructed to be passed to CustomerDialog2; it is not
      // displayed here.
      CustomerDialog customerDialog = new CustomerDialog(owner.frame, owner.frame.messages);
      CustomerDialog2 dialog = new CustomerDialog2(customerDialog, owner.frame, owner.frame.messages, customer);
      dialog.layoutUi();
   }
}
