/*
 * Copies the raw, untrimmed texts of the billing fields into a new Supplier and opens a supplier
 * edit dialog on it, parented on a new SupplierDialog. Nothing is written to the document.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Supplier;

/**
 * Builds a Supplier from the billing fields and opens it in the supplier edit dialog.
 */
final class SaveFormAction implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	SaveFormAction (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		//
		// Make Supplier instance from Billing fields
		//
		Supplier customer = new Supplier ();
		// Fields map to the slots the field listeners use on the customer: address, city, state,
		// zip, country and phone go to billing address 1 to 6, and tax id goes to billing tel. The
		// supplier code becomes the supplier id and the ship-to name goes to billing VAT.
		customer.setBillto (form.frame.customerNameField.getText ());
		customer.setSupplierId (form.frame.supplierCodeField.getText ());
		customer.setBillingAddress1 (form.frame.customerAddressField.getText ());
		customer.setBillingAddress2 (form.frame.customerCityField.getText ());
		customer.setBillingAddress3 (form.frame.customerStateField.getText ());
		customer.setBillingAddress4 (form.frame.customerZipField.getText ());
		customer.setBillingAddress5 (form.frame.customerCountryField.getText ());
		customer.setBillingAddress6 (form.frame.customerPhoneField.getText ());
		customer.setBillingTel (form.frame.customerTaxIdField.getText ());
		customer.setBillingVat (form.frame.shipToNameField.getText ());
		
		SupplierDialog dialog = new SupplierDialog (form.frame, form.frame.messages);
		SupplierEditDialog editDialog = new SupplierEditDialog (dialog, form.frame, form.frame.messages, customer);
		editDialog.buildUi ();
	}
}
