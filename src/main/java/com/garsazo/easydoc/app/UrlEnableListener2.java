/*
 * Makes the URL field editable and turns the payment QR code on while the payment link check box
 * is ticked; unticking empties the field and the stored URL and turns the code off.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Resets the enable status of the URL field.
 */
final class UrlEnableListener2 implements ItemListener {

    private InvoiceFrame frame;

    UrlEnableListener2(InvoiceFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // While this flag is set, UrlDocumentListener2 skips copying the field text, so
        // setText("") does not reach the document. The finally block always clears the flag, even
        // if a call throws.
        InvoiceFrame.licenseShown = true;

        try {
            if (frame.paymentLinkCheck.isSelected()) {
                frame.urlField.setBackground(Colors.editableBackground);
                frame.urlField.setEditable(true);
                frame.document.setShowPaymentQrcode(true);
            } else {
                frame.urlField.setText("");
                frame.urlField.setBackground(Colors.readOnlyBackground);
                frame.urlField.setEditable(false);
                frame.document.setPaymentUrl("");
                frame.document.setShowPaymentQrcode(false);
            }
        } finally {
            InvoiceFrame.licenseShown = false;
        }
    }
}
