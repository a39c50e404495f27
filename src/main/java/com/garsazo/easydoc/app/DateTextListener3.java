/*
 * Mirrors every insert, removal or change in the owner's date field into the document's shipping
 * date, so typed dates reach the document without the picker.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listen for shipping date text changes and apply to current doc in memory.
 */
final class DateTextListener3
        implements DocumentListener {

    private TaxInvoiceFrame owner;

    DateTextListener3(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void insertUpdate(DocumentEvent evt) {
        pushDateText();
    }

    public final void removeUpdate(DocumentEvent evt) {
        pushDateText();
    }

    public final void changedUpdate(DocumentEvent evt) {
        pushDateText();
    }

    private void pushDateText() {
        // DatePickerListener7 raises this flag while it writes the field and the document itself,
        // so the update is skipped then.
        if (DocumentFrame.licenseShown) {
            return;
        }
        owner.documentFrame.document.setShippingDateText(owner.documentFrame.dateField.getText());
    }
}
