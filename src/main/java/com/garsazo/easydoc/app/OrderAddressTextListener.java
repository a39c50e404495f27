package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the ordering frame's addressField into the document customer's first shipping address
 * line. Every document event goes through syncText, which writes the whole trimmed text unless the
 * static flag on SalesDocumentPanel is raised.
 */
final class OrderAddressTextListener implements DocumentListener {

  /**
   * Only its frame is used; the document and customer are resolved per event.
   */
  private OrderingFrameInitializer panel;

  OrderAddressTextListener(OrderingFrameInitializer initializer) {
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
   * Copies the trimmed first address line into the customer. It is skipped while
   * SalesDocumentPanel.licenseShown is set.
   */
  private void syncText() {
    if (SalesDocumentPanel.licenseShown) {
      return;
    }
    panel.frame.document.getCustomer().setShippingAddress1(panel.frame.addressField.getText().trim());
  }
}
