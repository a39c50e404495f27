/*
 * Collects the billing and shipping details typed into the frame into a new Customer. It then
 * passes that Customer, together with a freshly built CustomerDialog, to CustomerDialog2, whose
 * layoutUi call builds its interface. None of these steps writes to the frame's document or to the
 * document's current customer; every value comes from the text fields as they stand when the
 * button is pressed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SaveInvoiceListener implements ActionListener {

    private InvoiceLayout owner;

    SaveInvoiceListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new Customer is built each time, so only the fields set below carry values from the
        // screen.
        final Customer customer = new Customer();
        customer.setBillTo(owner.frame.customerName.getText());
        customer.setBillingAddress1(owner.frame.addressLine1.getText());
        customer.setBillingAddress2(owner.frame.addressLine2.getText());
        customer.setBillingAddress3(owner.frame.addressCity.getText());
        customer.setBillingAddress4(owner.frame.addressState.getText());
        customer.setBillingAddress5(owner.frame.addressPostcode.getText());
        customer.setBillingAddress6(owner.frame.addressCountry.getText());
        customer.setBillingTel(owner.frame.billingTelField.getText());
        customer.setBillingVat(owner.frame.billingVatField.getText());
        customer.setShipTo(owner.frame.shipToNameField.getText());
        customer.setShippingAddress1(owner.frame.shippingAddress1Field.getText());
        customer.setShippingAddress2(owner.frame.shippingAddress2Field.getText());
        customer.setShippingAddress3(owner.frame.shippingAddress3Field.getText());
        customer.setShippingAddress4(owner.frame.shippingAddress4Field.getText());
        customer.setShippingAddress5(owner.frame.shippingAddress5Field.getText());
        customer.setShippingAddress6(owner.frame.shippingAddress6Field.getText());
        customer.setShippingTel(owner.frame.shippingTelField.getText());
        customer.setShippingVat(owner.frame.shippingVatField.getText());
        // The CustomerDialog is built only to be handed to CustomerDialog2; it is not shown.
        new CustomerDialog2(new CustomerDialog(owner.frame, owner.frame.messages), owner.frame, owner.frame.messages, customer).layoutUi();
    }
}
