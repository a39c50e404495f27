/*
 * Starts a new record on each action by passing the frame's handleRecord a newly constructed
 * Customer, so no customer data from the current form is carried over.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Customer;

final class NewInvoiceListener implements ActionListener {

    private InvoiceLayout owner;

    NewInvoiceListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each click hands a newly constructed Customer to handleRecord.
        owner.frame.handleRecord(new Customer());
    }
}
