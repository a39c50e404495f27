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

		// Builds a new Customer from the form's current text. Nothing is trimmed or validated
		// here, so empty fields are passed on as they are.
		Customer customer = new Customer();
		customer.setBillTo(this.owner.frame.billTo.getText());
		customer
				.setBillingAddress1(this.owner.frame.billingAddress1.getText());
		customer
				.setBillingAddress2(this.owner.frame.billingAddress2.getText());
		customer
				.setBillingAddress3(this.owner.frame.billingAddress3.getText());
		customer
				.setBillingAddress4(this.owner.frame.billingAddress4.getText());
		customer
				.setBillingAddress5(this.owner.frame.billingAddress5.getText());
		customer
				.setBillingAddress6(this.owner.frame.billingAddress6.getText());
		customer.setBillingTel(this.owner.frame.billingTel.getText());
		customer.setBillingVat(this.owner.frame.billingVat.getText());

		// Shipping fields are copied separately from the billing ones; this listener never copies
		// one block into the other.
		customer.setShipTo(this.owner.frame.shipTo.getText());
		customer
				.setShippingAddress1(this.owner.frame.shippingAddress1.getText());
		customer
				.setShippingAddress2(this.owner.frame.shippingAddress2.getText());
		customer
				.setShippingAddress3(this.owner.frame.shippingAddress3.getText());
		customer
				.setShippingAddress4(this.owner.frame.shippingAddress4.getText());
		customer
				.setShippingAddress5(this.owner.frame.shippingAddress5.getText());
		customer
				.setShippingAddress6(this.owner.frame.shippingAddress6.getText());
		customer.setShippingTel(this.owner.frame.shippingTel.getText());
		customer.setShippingVat(this.owner.frame.shippingVat.getText());

		// This CustomerDialog is used only as the parent of the CustomerDialog2 form that receives
		// the customer.
		CustomerDialog customerDialog = new CustomerDialog(this.owner.frame,
				this.owner.frame.messages);
		CustomerDialog2 customerForm = new CustomerDialog2(customerDialog,
				this.owner.frame, this.owner.frame.messages, customer);
		customerForm.layoutUi();
	}
}
