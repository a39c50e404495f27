/*
 * Keeps the document customer's second shipping address line equal to the ordering frame's
 * address2Field. All three document events run syncText, which copies the whole trimmed text
 * unless the static SalesDocumentPanel.licenseShown flag mutes it.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OrderAddress2TextListener implements DocumentListener {

  /**
   * Only panel.frame is used; its document and customer are fetched again on each event.
   */
  private OrderingFrameInitializer panel;

  OrderAddress2TextListener(OrderingFrameInitializer initializer) {
    panel = initializer;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    syncText();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    syncText();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    syncText();
  }

  /**
   * Copies the trimmed second address line into the customer. It is skipped while
   * SalesDocumentPanel.licenseShown is set.
   */
  private void syncText() {
    if (SalesDocumentPanel.licenseShown) {
      return;
    }
    panel.frame.document.getCustomer().setShippingAddress2(panel.frame.address2Field.getText().trim());
  }
}
