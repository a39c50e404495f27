/*
 * Enables or disables the URL field from the payment-link checkbox and sets the invoice's QR-code
 * flag to match. Checking makes the field editable but keeps its text.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Configures the url enable checkbox in the document edit frame.
 */
final class UrlEnableListener implements ItemListener {
    private DocumentEditFrame owner;
    
    UrlEnableListener(DocumentEditFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        DocumentEditFrame.licenseShown = true;
        try {
            if(owner.paymentLinkCheck.isSelected()) {
                owner.urlField.setBackground(Colors.EDITABLE);
                owner.urlField.setEditable(true);
                owner.invoice.setShowPaymentQrcode(true);
            } else {
                // With the flag set, UrlDocumentListener skips its copy, so the invoice URL is
                // cleared directly below.
                owner.urlField.setText("");
                owner.urlField.setBackground(Colors.DISABLED);
                owner.urlField.setEditable(false);
                owner.invoice.setPaymentUrl("");
                owner.invoice.setShowPaymentQrcode(false);
            }
        } finally {
            DocumentEditFrame.licenseShown = false;
        }
    }
}
