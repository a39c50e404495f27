package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SaveCreditNoteAction implements ActionListener {
private CreditNoteLayout owner;
	
	/**
	 * Constructor.
	 * @param owner owning layout
	 */
	SaveCreditNoteAction(CreditNoteLayout owner) {
		this.owner = owner;
	}
	
	/**
	 * Listener opens a dialog with the customer data taken from the fields.
	 *
	 * @param evt action event
	 */
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		CustomerDialog cdb;
	    CustomerDialog2 cdb2;
	
	    // The customer is built from raw field text, untrimmed, unlike the sync listeners, which
	    // trim. Ship-to goes into billing tel and tax id into billing VAT, as elsewhere.
	    Customer customer = new Customer();
	    customer.setBillTo(owner.frame.nameField.getText());
	    customer.setBillingAddress1(owner.frame.addressField.getText());
	    customer.setBillingAddress2(owner.frame.address2Field.getText());
	    customer.setBillingAddress3(owner.frame.cityField.getText());
	    customer.setBillingAddress4(owner.frame.phoneField.getText());
	    customer.setBillingAddress5(owner.frame.faxField.getText());
	    customer.setBillingAddress6(owner.frame.emailField.getText());
	    customer.setBillingTel(owner.frame.shipToField.getText());
	    customer.setBillingVat(owner.frame.taxIdField.getText());
	    
	    // This dialog is only handed to CustomerDialog2 as its first argument; only cdb2 is laid
	    // out here.
	    cdb = new CustomerDialog(owner.frame,
	                            owner.frame.messages);
	    cdb2 = new CustomerDialog2(cdb,
	    		owner.frame,
						owner.frame.messages,
						customer);
	    cdb2.layoutUi();
	    
	}
}
