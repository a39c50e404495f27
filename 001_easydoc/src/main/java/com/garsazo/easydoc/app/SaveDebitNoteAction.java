package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class SaveDebitNoteAction implements ActionListener {
private DebitNoteWindowBuilder owner;
	
	/**
	 * Constructor.
	 * @param owner owning layout
	 */
	SaveDebitNoteAction(DebitNoteWindowBuilder owner) {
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
	    customer.setBillTo(owner.frame.customerNameField.getText());
	    customer.setBillingAddress1(owner.frame.billToField1.getText());
	    customer.setBillingAddress2(owner.frame.billToField2.getText());
	    customer.setBillingAddress3(owner.frame.billToField3.getText());
	    customer.setBillingAddress4(owner.frame.shipToField1.getText());
	    customer.setBillingAddress5(owner.frame.shipToField2.getText());
	    customer.setBillingAddress6(owner.frame.shipToField3.getText());
	    customer.setBillingTel(owner.frame.shipToField4.getText());
	    customer.setBillingVat(owner.frame.billToField4.getText());
	    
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
