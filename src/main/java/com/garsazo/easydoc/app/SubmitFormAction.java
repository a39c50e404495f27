/*
 * Builds a new Customer from the form, with the first field group (nameField through phoneField,
 * billTo, shipTo) as its billing data and the second group (emailField through websiteField,
 * taxId, PO) as its shipping data. It then hands that customer to a CustomerDialog2 whose parent
 * is a newly made CustomerDialog and lays it out. The quote's own customer is not modified.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SubmitFormAction implements ActionListener
{
   SubmitFormAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // copy the form fields into a new customer and display it in the customer edit dialog

      Customer customer = new Customer();
      // Values are copied raw, unlike the trimmed values the document listeners store, so leading
      // and trailing spaces reach the dialog.
      customer.setBillTo(owner.frame.nameField.getText());
      customer.setBillingAddress1(owner.frame.addressField.getText());
      customer.setBillingAddress2(owner.frame.cityField.getText());
      customer.setBillingAddress3(owner.frame.stateField.getText());
      customer.setBillingAddress4(owner.frame.zipField.getText());
      customer.setBillingAddress5(owner.frame.countryField.getText());
      customer.setBillingAddress6(owner.frame.phoneField.getText());
      // Tax and VAT text is copied even from disabled fields, where the toggle listeners have left
      // it empty.
      customer.setBillingTel(owner.frame.billToField.getText());
      customer.setBillingVat(owner.frame.shipToField.getText());
      customer.setShipTo(owner.frame.emailField.getText());
      customer.setShippingAddress1(owner.frame.secondAddressField.getText());
      customer.setShippingAddress2(owner.frame.line2Field.getText());
      customer.setShippingAddress3(owner.frame.line3Field.getText());
      customer.setShippingAddress4(owner.frame.contactField.getText());
      customer.setShippingAddress5(owner.frame.faxField.getText());
      customer.setShippingAddress6(owner.frame.websiteField.getText());
      customer.setShippingTel(owner.frame.taxIdField.getText());
      customer.setShippingVat(owner.frame.poField.getText());
      // A fresh CustomerDialog is created only to serve as the second dialog's parent.
      CustomerDialog customerDialog = new CustomerDialog(owner.frame, owner.frame.messages);
      CustomerDialog2 dialog = new CustomerDialog2(customerDialog, owner.frame, owner.frame.messages, customer);
      dialog.layoutUi();
   }

   // private instance variables

   private EditorPanel owner;
}
