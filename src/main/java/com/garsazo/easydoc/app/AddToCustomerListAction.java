/*
 * Opens a customer dialog seeded from the packing list's ship-to form, with a new Customer and a
 * new dialog pair built on every click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class AddToCustomerListAction implements ActionListener {

    /**
     * The packing list builder; its frame holds the fields read on each click.
     */
    private PackingListBuilder owner;


	AddToCustomerListAction(PackingListBuilder builder) {
		owner = builder;
	}

	/**
	 * CustomerDialog is only built as the parent handed to CustomerDialog2, and layoutUi is the
	 * one call made on the pair; nothing is kept between clicks.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Builds a fresh Customer from the form fields rather than reusing the document's customer
		// object.
		Customer customer = new Customer();
		// Values are copied untrimmed here, while the field listeners store trimmed text, so the
		// two can differ.
		customer.setShipTo(owner.frame.customerNameField.getText());
		customer.setShippingAddress1(owner.frame.addressLine1Field.getText());
		customer.setShippingAddress2(owner.frame.addressLine2Field.getText());
		customer.setShippingAddress3(owner.frame.addressLine3Field.getText());
		customer.setShippingAddress4(owner.frame.addressLine4Field.getText());
		customer.setShippingAddress5(owner.frame.addressLine5Field.getText());
		customer.setShippingAddress6(owner.frame.addressLine6Field.getText());
		customer.setShippingTel(owner.frame.shipToField.getText());
		customer.setShippingVat(owner.frame.taxExemptField.getText());
		(new CustomerDialog2(new CustomerDialog(owner.frame, owner.frame.messages), owner.frame, owner.frame.messages, customer)).layoutUi();
	}
}
