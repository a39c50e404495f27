/*
 * Enables or disables the payment URL field as the payment-link checkbox toggles, and records in
 * the quote data whether the payment QR code is shown.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class PaymentUrlToggleListener implements ItemListener {

  private QuoteDocumentFrame form;


  PaymentUrlToggleListener(QuoteDocumentFrame form) {
    this.form = form;
  }


  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Raising the flag stops PaymentUrlDocumentListener from reacting to the cleared text; the
    // else branch instead sets the payment URL to empty itself.
    QuoteDocumentFrame.licenseShown = true;
    try {
      if (form.paymentLinkCheck.isSelected()) {
        form.urlField.setBackground(Colors.inputBackground);
        form.urlField.setEditable(true);
        form.quoteData.setShowPaymentQrcode(true);
      } else {
        form.urlField.setText("");
        form.urlField.setBackground(Colors.disabledBackground);
        form.urlField.setEditable(false);
        form.quoteData.setPaymentUrl("");
        form.quoteData.setShowPaymentQrcode(false);
      }
    } finally {
      QuoteDocumentFrame.licenseShown = false;
    }
  }
}
