/*
 * Copies the name of the PrintSettings selected in watermarkCombo into the document's watermark on
 * each item state change.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ChoiceSelectionListener implements ItemListener {

  private InvoiceLayout owner;

  ChoiceSelectionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // This cast throws if the selected item is not a PrintSettings.
    owner.frame.document.setWatermark(
      ((com.garsazo.easydoc.report.PrintSettings) owner.frame.watermarkCombo
        .getSelectedItem()).getName()
    );
  }

}
