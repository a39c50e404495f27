/*
 * Pushes the payment URL field's whole text into the quote data after every insert, removal or
 * attribute change in the field's document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PaymentUrlDocumentListener implements DocumentListener {

  private QuoteDocumentFrame form;


  PaymentUrlDocumentListener(QuoteDocumentFrame form) {
    this.form = form;
  }


  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushPaymentUrl();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushPaymentUrl();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushPaymentUrl();
  }


  private void pushPaymentUrl() {
    // Skips the write while licenseShown is true, so text that other handlers set on urlField is
    // not echoed back into the quote data.
    if (QuoteDocumentFrame.licenseShown) return;
    form.quoteData.setPaymentUrl(form.urlField.getText());
  }
}
