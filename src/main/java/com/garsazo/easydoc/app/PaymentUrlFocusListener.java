package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class PaymentUrlFocusListener implements FocusListener {


  private QuoteDocumentFrame form;


  PaymentUrlFocusListener(QuoteDocumentFrame form) {
    this.form = form;
  }


  @Override
  public final void focusGained(FocusEvent e) {
    // Only the exact placeholder text is cleared. Anything the user typed is kept.
    if (form.urlField.getText().equals("https://")) {
      form.urlField.setText("");
      form.urlField.setForeground(Color.BLACK);
    }
  }


  /**
   * Nothing is done on focus loss, so the placeholder is not put back.
   */
  @Override
  public final void focusLost(FocusEvent e) {
  }
}
