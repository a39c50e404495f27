package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the customer of the customer purchase history equal to the trimmed customer field after
 * every change; the field itself is filled from the customer dialog.
 */
final class CphCustomerTextListener implements DocumentListener {
    private ReportFrameBuilder8 owner;

    CphCustomerTextListener(ReportFrameBuilder8 owner) {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent e) {
        updateCustomer();
    }

    public final void removeUpdate(DocumentEvent e) {
        updateCustomer();
    }

    public final void changedUpdate(DocumentEvent e) {
        updateCustomer();
    }

    private void updateCustomer() {
        this.owner.frame.options.setCustomer(this.owner.frame.customerField.getText().trim());
    }
}
