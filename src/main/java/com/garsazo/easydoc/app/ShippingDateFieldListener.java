/*
 * Copies the date field's full text into the invoice's shipping date text after every insert,
 * removal or attribute change in its document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ShippingDateFieldListener
  implements DocumentListener {
  private MainFrame owner;

  ShippingDateFieldListener(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushShippingDateText();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushShippingDateText();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushShippingDateText();
  }

  private void pushShippingDateText() {
    // Skips the copy while licenseShown is set, so updates made in code do not echo back into the
    // invoice.
    if (DocumentEditFrame.licenseShown)
      return;  this.owner.frame.invoice.setShippingDateText(this.owner.frame.dateField.getText());
  }
}
