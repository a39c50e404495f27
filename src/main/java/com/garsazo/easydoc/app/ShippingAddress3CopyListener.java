/*
 * Keeps the customer's third shipping address line in step with its text field: every insert,
 * remove or attribute change of the field's document calls pushShippingAddress3. That method
 * rewrites the whole stored value from the field instead of applying the single edit, and reaches
 * both the field and the customer through owner.frame.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ShippingAddress3CopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ShippingAddress3CopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushShippingAddress3();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushShippingAddress3();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushShippingAddress3();  }

  /**
   * Writes the trimmed shippingAddress3Field text through setShippingAddress3. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushShippingAddress3() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress3(owner.frame.shippingAddress3Field
        .getText().trim());
  }

}
