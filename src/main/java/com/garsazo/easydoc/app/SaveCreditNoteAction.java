package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import com.garsazo.easydoc.report.Customer;

final class SaveCreditNoteAction implements ActionListener {
private DocumentFrame frame;
/** The customer fields of the editor: bill-to name, address lines 1 to 6, tel, VAT. */
private JTextField[] fields;
	
	/**
	 * Constructor.
	 * @param owner owning layout
	 */
	SaveCreditNoteAction(CreditNoteLayout owner) {
		this(owner.frame, owner.frame.nameField, owner.frame.addressField, owner.frame.address2Field, owner.frame.cityField,
			owner.frame.phoneField, owner.frame.faxField, owner.frame.emailField, owner.frame.shipToField, owner.frame.taxIdField);
	}

	/**
	 * For a note editor whose customer fields go by other names (the debit note's).
	 * @param fields bill-to name, address lines 1 to 6, tel, VAT
	 */
	SaveCreditNoteAction(DocumentFrame frame, JTextField... fields) {
		this.frame = frame;
		this.fields = fields;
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
	    customer.setBillTo(fields[0].getText());
	    customer.setBillingAddress1(fields[1].getText());
	    customer.setBillingAddress2(fields[2].getText());
	    customer.setBillingAddress3(fields[3].getText());
	    customer.setBillingAddress4(fields[4].getText());
	    customer.setBillingAddress5(fields[5].getText());
	    customer.setBillingAddress6(fields[6].getText());
	    customer.setBillingTel(fields[7].getText());
	    customer.setBillingVat(fields[8].getText());
	    
	    // This dialog is only handed to CustomerDialog2 as its first argument; only cdb2 is laid
	    // out here.
	    cdb = new CustomerDialog(frame,
	                            frame.messages);
	    cdb2 = new CustomerDialog2(cdb,
	    		frame,
						frame.messages,
						customer);
	    cdb2.layoutUi();
	    
	}
}
