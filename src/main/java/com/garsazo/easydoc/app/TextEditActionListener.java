/*
 * Opens a NumberInputDialog seeded with the current number field text. Only if the dialog is
 * confirmed is the entered number written back into that field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextEditActionListener implements ActionListener {

  private InvoiceLayout owner;

  TextEditActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    NumberInputDialog dialog = new NumberInputDialog(
      owner.frame, owner.frame.messages, owner.frame.numberField.getText()
    );
    dialog.showDialog();
    if (dialog.isConfirmed()) {
      owner.frame.numberField
        .setText(dialog.getNumber());
    }
  }

}
