/*
 * Copies the trimmed text of documentDateField into the document's invoice number on every insert,
 * remove or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener2 implements DocumentListener {
    private PackingListBuilder form;

    DocumentChangeListener2(PackingListBuilder form) {
        this.form = form;
    }

    public final void insertUpdate(DocumentEvent event) {
        syncInvoiceNumber();
    }

    public final void removeUpdate(DocumentEvent event) {
        syncInvoiceNumber();
    }

    public final void changedUpdate(DocumentEvent event) {
        syncInvoiceNumber();
    }

    private void syncInvoiceNumber() {
        // PropertyFormUpdater holds this flag true while it pushes document values into the form,
        // so filling the field from the document does not write the value straight back.
        if (DocumentFrame.licenseShown) {
            return;
        }
        form.frame.document.setInvoiceNumber(form.frame.documentDateField.getText().trim());
    }



}
