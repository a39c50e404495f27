package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OpenSettingsListener opens the customer dialog for the document's category.
 *
 */
final class OpenSettingsListener implements ActionListener {

  private WeightListLayoutTask owner;

  OpenSettingsListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // A new dialog is built on each click, opened for the general packing list type.
    CustomerDialog dialog = new CustomerDialog(owner.frame, owner.frame.messages, true, "gpl");
    dialog.display();
  }

}
