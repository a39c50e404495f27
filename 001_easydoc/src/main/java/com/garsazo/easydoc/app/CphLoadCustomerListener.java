package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the customer list in pick mode; the chosen customer comes back through
 * ReportFrame10.onCustomersLoaded.
 */
final class CphLoadCustomerListener implements ActionListener {
    private ReportFrameBuilder8 owner;

    CphLoadCustomerListener(ReportFrameBuilder8 owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        new CustomerDialog(this.owner.frame, this.owner.frame.messages, true, "cph").display();
    }
}
