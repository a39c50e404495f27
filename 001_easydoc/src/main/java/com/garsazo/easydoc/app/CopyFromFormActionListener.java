package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import com.garsazo.easydoc.report.Customer;

/** Mirror of the forward copy (CopyToFormActionListener): the ship-to block back into the bill-to block. */
final class CopyFromFormActionListener extends CopyToFormActionListener {

  CopyFromFormActionListener(InvoiceLayout parent)
  { super(parent); }

  @Override
  public final void actionPerformed(ActionEvent e) {
    copy(shipToFields(), shipToBoxes(), billToFields(), billToBoxes());
  }

  /** Writes the copied values into the bill-to side of the model. */
  @Override
  void store(Customer customer, String[] values, boolean showTel, boolean showVat) {
    customer.setBillTo(values[0]);
    customer.setBillingAddress1(values[1]);
    customer.setBillingAddress2(values[2]);
    customer.setBillingAddress3(values[3]);
    customer.setBillingAddress4(values[4]);
    customer.setBillingAddress5(values[5]);
    customer.setBillingAddress6(values[6]);
    owner.frame.document.setShowBillTel(showTel);
    customer.setBillingTel(values[7]);
    owner.frame.document.setShowBillVat(showVat);
    customer.setBillingVat(values[8]);
  }

}
