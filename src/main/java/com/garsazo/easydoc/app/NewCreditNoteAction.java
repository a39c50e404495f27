package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewCreditNoteAction implements ActionListener {
private DocumentFrame frame;
    
	NewCreditNoteAction(CreditNoteLayout owner) {
        this(owner.frame);
    }

	/** For another note editor (the debit note's): the action needs only the frame. */
	NewCreditNoteAction(DocumentFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Listener passes an empty customer record to the frame.
     *
     * @param evt action event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // A new empty Customer is created on every click, so no record is shared between notes.
        final Customer newCustomer = new Customer();
        frame.handleRecord(newCustomer);
    }

}
