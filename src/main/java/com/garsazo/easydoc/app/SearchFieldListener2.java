package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the trimmed shippingVatField text into the customer's shipping VAT on every insert, remove or
 * attribute change.
 */
final class SearchFieldListener2 implements DocumentListener {

    private InvoiceLayout owner;

    SearchFieldListener2(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        applyFilter();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        applyFilter();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        applyFilter();
    }

    private void applyFilter() {
        // While InvoiceFrame.licenseShown is set, edits are not written back to the customer.
        if (InvoiceFrame.licenseShown) {
            return;
        }
        owner.frame.document.getCustomer().setShippingVat(owner.frame.shippingVatField.getText().trim());
    }
}
