/*
 * Mirrors the payment URL field into the owner's document. Every insert, remove or attribute
 * change copies the field's full text into the payment URL, except while
 * PaymentDetailsFrame.licenseShown is true.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class UrlTextListener implements DocumentListener {
    private PaymentDetailsFrame owner;

    UrlTextListener(PaymentDetailsFrame owner0) {
        this.owner=owner0;
    }

    private void syncText() {
        if (PaymentDetailsFrame.licenseShown) return;
        owner.document.setPaymentUrl(owner.urlField.getText());
    }

    public final void insertUpdate(DocumentEvent de) {
        syncText();
    }

    public final void removeUpdate(DocumentEvent de) {
        syncText();
    }

    public final void changedUpdate(DocumentEvent de) {
        syncText();
    }
}
