package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewDebitNoteAction implements ActionListener {
private DebitNoteWindowBuilder owner;
    
	NewDebitNoteAction(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }
    
    /**
     * Listener passes an empty customer record to the frame.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A new empty Customer is created on every click, so no record is shared between debit
        // notes.
        final Customer newCustomer = new Customer();
        owner.frame.handleRecord(newCustomer);
    }

}
