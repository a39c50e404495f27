/*
 * Opens a customer dialog filled from the weight list's fields, with a new Customer built on every
 * click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

/**
 * AddToCustomersListener opens a customer dialog filled with the entered values.
 *
 */
final class AddToCustomersListener implements ActionListener {

  /**
   * Weight list layout task whose frame supplies the fields and messages.
   */
  private WeightListLayoutTask owner;

  AddToCustomersListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    // Collect the entered values into a customer.
    Customer customer = new Customer();
    // Values are copied untrimmed, unlike the field listeners, and go into a new customer; the
    // document's customer is not changed.
    customer.setShipTo(owner.frame.numberField.getText());
    // After numberField has filled the ship-to name, description, line2, line3, city, state and
    // zip fill shipping addresses 1 to 6 in order.
    customer.setShippingAddress1(owner.frame.descriptionField.getText());
    customer.setShippingAddress2(owner.frame.line2Field.getText());
    customer.setShippingAddress3(owner.frame.line3Field.getText());
    customer.setShippingAddress4(owner.frame.cityField.getText());
    customer.setShippingAddress5(owner.frame.stateField.getText());
    customer.setShippingAddress6(owner.frame.zipField.getText());
    customer.setShippingTel(owner.frame.shipToField.getText());
    // Here contactField fills ShipToB and no shipping VAT is set, unlike AddToCustomersAction and
    // AddToCustomerListAction.
    customer.setShipToB(owner.frame.contactField.getText());
    // Enclosing customer dialog.
    CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages);
    // Creates the dialog showing the customer.
    CustomerDialog2 customerDialog = new CustomerDialog2(dialog, owner.frame, owner.frame.messages, customer);
    // The enclosing dialog is used only as the parent of this dialog; only the inner dialog is
    // laid out.
    customerDialog.layoutUi();
  }

}
