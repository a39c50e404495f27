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
      // Fields are copied untrimmed, unlike the filter listeners, so surrounding spaces reach the
      // editor. A disabled prefix or suffix field contributes an empty string.
      Customer customer = new Customer();
      customer.setShipTo(owner.frame.shipToField.getText());
      customer.setShippingAddress1(owner.frame.nameFilterField.getText());
      customer.setShippingAddress2(owner.frame.valueFilterField.getText());
      customer.setShippingAddress3(owner.frame.codeFilterField.getText());
      customer.setShippingAddress4(owner.frame.titleFilterField.getText());
      customer.setShippingAddress5(owner.frame.noteFilterField.getText());
      customer.setShippingAddress6(owner.frame.referenceFilterField.getText());
      customer.setShippingTel(owner.frame.prefixField.getText());
      customer.setShippingVat(owner.frame.suffixField.getText());
      // The outer CustomerDialog is created only to construct the inner CustomerEdit.
      CustomerDialog.CustomerEdit edit = new CustomerDialog(owner.frame, owner.frame.messages).new CustomerEdit(
            owner.frame, owner.frame.messages, customer);
      edit.layoutUi();
   }

}
