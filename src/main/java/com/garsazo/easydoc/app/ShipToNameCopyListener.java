/*
 * Keeps the customer's ship-to name in the frame's document equal to the trimmed text of
 * shipToNameField on every insert, remove or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ShipToNameCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ShipToNameCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushShipToName();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushShipToName();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushShipToName();  }

  /**
   * Writes the trimmed shipToNameField text through setShipTo. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushShipToName() {
    // This check uses the DocumentFrame flag, not the DocumentWindow one.
    if (DocumentFrame.licenseShown)
      return;
    // The whole name is replaced on each event, so " Ann Lee " becomes "Ann Lee".
    owner.frame.document
      .getCustomer().setShipTo(owner.frame.shipToNameField
        .getText().trim());
  }

}
