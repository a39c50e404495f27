package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaymentActionListener implements ActionListener {

  private InvoiceLayout owner;

  PaymentActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    TermDialog context
      = new TermDialog(owner.frame, owner.frame.messages);
    TermEditDialog dialog = new TermEditDialog(
      context, owner.frame, owner.frame.messages, "PAYMENT"
    );
    dialog.showDialog();
    // A cancelled dialog leaves the payment terms unchanged. Only a confirmed dialog adds
    // its term text as a payment term.
    if (dialog.isConfirmed())
      owner.frame.addPaymentOption(dialog.getTermText());
  }

}
