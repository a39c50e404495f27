/*
 * Listener on the tax invoice's number browse button: it opens a NumberInputDialog seeded with
 * numberField's text and writes the chosen number back only when confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that handles number browse button clicks.
 */
final class NumberBrowseListener
  implements ActionListener
{
  NumberBrowseListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    NumberInputDialog dialog = new NumberInputDialog(owner.documentFrame,
      owner.documentFrame.messages, owner.documentFrame.numberField.getText());
    // isConfirmed is read right after this call, so the flow relies on showDialog blocking until
    // the dialog closes.
    dialog.showDialog();

    // The dialog starts from the current number text. A cancelled dialog leaves the field
    // untouched; only a confirmed one replaces it.
    if (dialog.isConfirmed())
    {
      owner.documentFrame.numberField.setText(dialog.getNumber());
    }
  }

  /**
   * The invoice frame whose documentFrame supplies the dialog's parent, messages and number field.
   */
  private TaxInvoiceFrame owner;
}
