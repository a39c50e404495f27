package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that opens the customer dialog.
 */
final class OptionsDialogListener
  implements ActionListener
{
  OptionsDialogListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    // display the customer dialog
    CustomerDialog dialog = new CustomerDialog(owner.documentFrame,
      owner.documentFrame.messages, true, "int");
    // Each click builds a new dialog for this document type ("int").
    // No dialog is kept between clicks.
    dialog.display();
  }

  private TaxInvoiceFrame owner;
}
