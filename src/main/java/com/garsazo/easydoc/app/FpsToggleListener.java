/*
 * Copies the FPS checkbox state into the quote data on each toggle, holding
 * DocumentFrame.licenseShown true during the write and clearing it in finally even if the setter
 * throws.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FpsToggleListener implements ItemListener {

  private QuoteDocumentFrame form;


  FpsToggleListener(QuoteDocumentFrame form) {
    this.form = form;
  }


  @Override
  public final void itemStateChanged(ItemEvent e) {
    DocumentFrame.licenseShown = true;
    try {
      form.quoteData.setShowFps(form.fpsCheck.isSelected());
    } finally {
      DocumentFrame.licenseShown = false;
    }
  }
}
