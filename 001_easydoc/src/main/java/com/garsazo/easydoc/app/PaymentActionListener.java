package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PaymentActionListener implements ActionListener {

  private InvoiceLayout owner;

  PaymentActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    ShippingContext context
      = new ShippingContext(owner.frame, owner.frame.resources);
    AddressDialog dialog = new AddressDialog(
      context, owner.frame, owner.frame.resources, "PAYMENT"
    );
    dialog.showDialog();
    // A cancelled dialog leaves the payment terms unchanged. Only a confirmed dialog replaces them
    // with its term text.
    if (dialog.isConfirmed())
      owner.frame.setPaymentTerms(dialog.getTermText());
  }

}
