/*
 * Opens a number input dialog seeded with the number field's current text and, only when the user
 * confirms, writes the dialog's number back into that field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * BrowseTextListener opens the number input dialog for the weight field.
 *
 */
final class BrowseTextListener implements ActionListener {

  private WeightListLayoutTask owner;

  BrowseTextListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    NumberInputDialog dialog = new NumberInputDialog(owner.frame, owner.frame.messages,
        owner.frame.numberField.getText());
    dialog.showDialog();
    if (dialog.isConfirmed()) {
      // Cancelling leaves the number field exactly as it was.
      owner.frame.numberField.setText(dialog.getNumber());
    }
  }

}
