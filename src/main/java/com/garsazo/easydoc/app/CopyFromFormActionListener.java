package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import com.garsazo.easydoc.report.Customer;

/** Mirror of the forward copy (CopyToFormActionListener): the ship-to block back into the bill-to block. */
final class CopyFromFormActionListener extends CopyToFormActionListener {

  CopyFromFormActionListener(InvoiceLayout parent)
  { super(parent); }

  @Override
  public final void actionPerformed(ActionEvent e) {
    copy(false);
  }

  /** Writes the copied values into the bill-to side of the model. */
  @Override
  void store(Customer c, String[] values, boolean showTel, boolean showVat) {
    store(values, c::setBillTo, c::setBillingAddress1, c::setBillingAddress2, c::setBillingAddress3,
      c::setBillingAddress4, c::setBillingAddress5, c::setBillingAddress6, c::setBillingTel, c::setBillingVat);
    owner.frame.document.setShowBillTel(showTel);
    owner.frame.document.setShowBillVat(showVat);
  }

}
