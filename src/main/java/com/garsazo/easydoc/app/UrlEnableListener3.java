/*
 * Switches the payment URL field with its checkbox. Checked makes the field editable and turns the
 * payment QR code on. Unchecked empties the field, gives it the disabled background, and clears
 * both the document's URL and its QR flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class UrlEnableListener3 implements ItemListener {
    private PaymentDetailsFrame owner;

    UrlEnableListener3(PaymentDetailsFrame owner0) {
        this.owner = owner0;
    }

    public final void itemStateChanged(ItemEvent ie) {
        // UrlTextListener skips syncing while this flag is true, so setText("") below does not
        // write through. The document URL is cleared explicitly instead.
        PaymentDetailsFrame.licenseShown = true;
        try {
            if (owner.paymentLinkCheck.isSelected()) {
                owner.urlField.setBackground(Colors.INPUT_BACKGROUND);
                owner.urlField.setEditable(true);
                owner.document.setShowPaymentQrcode(true);
            } else {
                owner.urlField.setText("");
                owner.urlField.setBackground(Colors.DISABLED_BACKGROUND);
                owner.urlField.setEditable(false);
                owner.document.setPaymentUrl("");
                owner.document.setShowPaymentQrcode(false);
            }
        } finally {
            PaymentDetailsFrame.licenseShown = false;
        }
    }
}
