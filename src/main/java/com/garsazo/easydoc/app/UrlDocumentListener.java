/*
 * Keeps the invoice's payment URL equal to the URL field text: every insert, remove and change
 * event funnels into syncUrl.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Configures the url text field document in the document edit frame.
 */
final class UrlDocumentListener implements DocumentListener {
    private DocumentEditFrame owner;
    
    UrlDocumentListener(DocumentEditFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        syncUrl();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        syncUrl();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        syncUrl();
    }

    private void syncUrl() {
        // While DocumentEditFrame.licenseShown is true, as UrlEnableListener sets it, changes made
        // in code are not copied, and that listener writes the invoice itself.
        if(DocumentEditFrame.licenseShown) {
            return;
        }
        owner.invoice.setPaymentUrl(owner.urlField.getText());
    }
}
