/*
 * Mirrors the subject text field into the invoice. Each insert, remove or attribute change
 * re-reads the whole field, trims it and passes it to setSubject, unless
 * DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
    private MainFrame form;

    DocumentChangeListener(MainFrame form) {
        this.form = form;
    }

    public final void insertUpdate(DocumentEvent evt) {
        pushText();
    }

    public final void removeUpdate(DocumentEvent evt) {
        pushText();
    }

    public final void changedUpdate(DocumentEvent evt) {
        pushText();
    }

    private void pushText() {
        // Skipped during changes made under DocumentFrame.licenseShown.
        if (DocumentFrame.licenseShown) return;
        form.frame.invoice.setSubject(form.frame.subjectField.getText().trim());
    }
}
