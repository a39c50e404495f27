/*
 * Copies the owner frame's form fields into a new Customer and opens a CustomerDialog2 form on it.
 * The field names differ from the setters they feed: memoField fills billing address 1,
 * addressField1 and addressField2 fill addresses 2 and 3, and city, state and zip fill 4 to 6.
 * recipientField fills the billing telephone and shipToField the billing VAT.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SaveDocumentListener implements ActionListener {

	private MainFrame owner;

	SaveDocumentListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		Customer customer = new Customer();
		customer.setBillTo(this.owner.frame.customerNameField.getText());
		customer
				.setBillingAddress1(this.owner.frame.memoField.getText());
		customer
				.setBillingAddress2(this.owner.frame.addressField1.getText());
		customer
				.setBillingAddress3(this.owner.frame.addressField2.getText());
		customer
				.setBillingAddress4(this.owner.frame.cityField.getText());
		customer
				.setBillingAddress5(this.owner.frame.stateField.getText());
		customer
				.setBillingAddress6(this.owner.frame.zipField.getText());
		customer.setBillingTel(this.owner.frame.recipientField.getText());
		customer.setBillingVat(this.owner.frame.shipToField.getText());

		// descriptionField supplies the ship-to name, while the shipping address, telephone and
		// VAT fields map in order.
		customer.setShipTo(this.owner.frame.descriptionField.getText());
		customer
				.setShippingAddress1(this.owner.frame.shippingAddress1Field.getText());
		customer
				.setShippingAddress2(this.owner.frame.shippingAddress2Field.getText());
		customer
				.setShippingAddress3(this.owner.frame.shippingAddress3Field.getText());
		customer
				.setShippingAddress4(this.owner.frame.shippingAddress4Field.getText());
		customer
				.setShippingAddress5(this.owner.frame.shippingAddress5Field.getText());
		customer
				.setShippingAddress6(this.owner.frame.shippingAddress6Field.getText());
		customer.setShippingTel(this.owner.frame.shippingTelField.getText());
		customer.setShippingVat(this.owner.frame.shippingVatField.getText());

		// Only layoutUi is called on the form; the CustomerDialog is created here just to be
		// passed to the form and is not displayed by this code.
		CustomerDialog customerDialog = new CustomerDialog(this.owner.frame,
				this.owner.frame.messages);
		CustomerDialog2 customerForm = new CustomerDialog2(customerDialog,
				this.owner.frame, this.owner.frame.messages, customer);
		customerForm.layoutUi();
	}
}
