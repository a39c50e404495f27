package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewCreditNoteAction implements ActionListener {
private CreditNoteLayout owner;
    
	NewCreditNoteAction(CreditNoteLayout owner) {
        this.owner = owner;
    }
    
    /**
     * Listener passes an empty customer record to the frame.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A new empty Customer is created on every click, so no record is shared between credit
        // notes.
        final Customer newCustomer = new Customer();
        owner.frame.handleRecord(newCustomer);
    }

}
