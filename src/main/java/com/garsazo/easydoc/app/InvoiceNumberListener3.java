package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class to copy the invoice number field into the document's reference
 */
final class InvoiceNumberListener3 implements DocumentListener {

    private WeightListLayoutTask form;

    InvoiceNumberListener3(WeightListLayoutTask form) {
        this.form = form;
    }

    /**
     * All three document events go through one update, so any edit rewrites the whole reference.
     */
    @Override
    public final void insertUpdate(DocumentEvent e) {
       updateReference();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
       updateReference();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
       updateReference();
    }

    private void updateReference() {

        // Ignore changes made while the fields are filled in programmatically
        if (DocumentEditPanel3.licenseShown) {
            return;
        }

        // The text is trimmed, so leading and trailing spaces typed into the field are never
        // stored.
        form.frame.document.setReference(form.frame.refField.getText().trim());
    }
}
