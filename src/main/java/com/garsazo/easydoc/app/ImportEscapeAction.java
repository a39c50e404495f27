/*
 * Escape-key action for ImportCustomerDialog that does what its Cancel button does: marks the
 * dialog unconfirmed and disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ImportEscapeAction extends AbstractAction
{
  private ImportCustomerDialog dialog;
  
  ImportEscapeAction(ImportCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
