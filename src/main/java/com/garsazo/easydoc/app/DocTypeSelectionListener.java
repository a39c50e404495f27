/*
 * Sets the document's stamp text to the name of the PrintSettings chosen in stampCombo each time
 * its selection changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.PrintSettings;

/**
 * An inner class that handles document type changes.
 */
final class DocTypeSelectionListener
  implements ItemListener
{
  DocTypeSelectionListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    // Items must be PrintSettings and one must be selected, or the cast or the getName call fails.
    owner.documentFrame.document.setStampTextValue(
      ((PrintSettings)owner.documentFrame.stampCombo.getSelectedItem()).getName());
  }

  private TaxInvoiceFrame owner;
}
