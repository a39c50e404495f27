/*
 * Keeps the customer's sixth shipping address line in step with its text field: all three
 * DocumentListener callbacks funnel into pushShippingAddress6. That method replaces the stored
 * line with the field's full trimmed text on every edit, and reaches the field and the customer
 * through owner.frame.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ShippingAddress6CopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ShippingAddress6CopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushShippingAddress6();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushShippingAddress6();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushShippingAddress6();  }

  /**
   * Writes the trimmed text of the sixth ship-to address line through setShippingAddress6. It is
   * skipped while DocumentFrame.licenseShown is set.
   */
  private void pushShippingAddress6() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress6(owner.frame.shippingAddress6Field
        .getText().trim());
  }

}
