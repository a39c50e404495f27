/*
 * Copies the PayPal checkbox state into the quote data on each toggle, with
 * QuoteDocumentFrame.licenseShown raised during the call and cleared in finally even if the setter
 * throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PayPalToggleListener implements ItemListener {

  private QuoteDocumentFrame form;


  PayPalToggleListener(QuoteDocumentFrame form) {
    this.form = form;
  }


  @Override
  public final void itemStateChanged(ItemEvent e) {
    QuoteDocumentFrame.licenseShown = true;
    try {
      form.quoteData.setShowPayPal(form.paypalCheck.isSelected());
    } finally {
      QuoteDocumentFrame.licenseShown = false;
    }
  }
}
