/*
 * Fills a purchase order frame's fields from the active company letterhead when its button is
 * pressed. The company name and three address lines go into the bill fields, three ship fields are
 * emptied, and two further fields take the letterhead phone and VAT values only while their check
 * boxes are ticked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.CompanyLetterhead;

/**
 * Fills the purchase order's ship-to block with the company's own name and address from the
 * letterhead. Each field's listener hands its text on to the document's customer.
 */
final class OpenDialogListener3 implements ActionListener {

	private PurchaseOrderFrameBuilder owner;

	OpenDialogListener3(PurchaseOrderFrameBuilder builder) {
		owner = builder;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// AppSettings.activeDocument is read at click time and must not be null, or the first
		// getter call throws NullPointerException.
		CompanyLetterhead header = AppSettings.activeDocument;
		owner.frame.billNameField.setText(header.getCompanyName());
		owner.frame.billAddressField.setText(header.getAddress1());
		owner.frame.billCityField.setText(header.getAddress2());
		owner.frame.billStateField.setText(header.getAddress3());
		// These three fields are emptied on every click, so any text typed into them is lost.
		owner.frame.shipAddressField.setText("");
		owner.frame.shipCityField.setText("");
		owner.frame.shipStateField.setText("");
		// The telephone and VAT number are copied only while their boxes are ticked, as a
		// customer's are.
		if (owner.frame.shipToBox.isSelected()) {
			owner.frame.shipZipField.setText(header.getPhone());
		}
		if (owner.frame.shipCountryBox.isSelected()) {
			owner.frame.shipPhoneField.setText(header.getVat());
		}
	}
}
