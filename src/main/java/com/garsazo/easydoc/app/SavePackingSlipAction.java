/*
 * Copies the raw text of the ship-to, six address, telephone and VAT fields into a newly created
 * Customer and opens CustomerDialog2 on it through layoutUi. The values are not trimmed, unlike
 * the per-field listeners, so surrounding spaces reach the editor unchanged.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SavePackingSlipAction implements ActionListener {

   // Open the customer editor filled with the ship-to fields

   private PackingSlipSetup owner;

   SavePackingSlipAction(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // The packing slip's own customer is not passed on, and the dialog receives this separately
      // built object.
      Customer customer = new Customer();
      customer.setShipTo(owner.frame.shipToField.getText());
      customer.setShippingAddress1(owner.frame.shipAddress1Field.getText());
      customer.setShippingAddress2(owner.frame.shipAddress2Field.getText());
      customer.setShippingAddress3(owner.frame.shipAddress3Field.getText());
      customer.setShippingAddress4(owner.frame.shipAddress4Field.getText());
      customer.setShippingAddress5(owner.frame.shipAddress5Field.getText());
      customer.setShippingAddress6(owner.frame.shipAddress6Field.getText());
      customer.setShippingTel(owner.frame.shipTelField.getText());
      customer.setShippingVat(owner.frame.shipVatField.getText());
      // The outer CustomerDialog is created only to construct the inner CustomerDialog2.
      CustomerDialog2 edit = new CustomerDialog2(
            new CustomerDialog(owner.frame, owner.frame.messages), owner.frame, owner.frame.messages, customer);
      edit.layoutUi();
   }

}
