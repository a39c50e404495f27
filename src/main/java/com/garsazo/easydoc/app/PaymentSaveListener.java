/*
 * Save button handler for PaymentReceivedDialog: calls readInputs, which copies the entries and
 * disposes the dialog, then sets saved to true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaymentSaveListener implements ActionListener {

  private PaymentReceivedDialog dialog;

  PaymentSaveListener(PaymentReceivedDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.dialog.readInputs();
    this.dialog.saved = true;
  }
}
