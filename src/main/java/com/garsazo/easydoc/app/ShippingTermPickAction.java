/*
 * Opens a shipping-type TermEditDialog and, only if it is confirmed, adds the entered term text as
 * a new shipping option on the owner's frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShippingTermPickAction
  implements ActionListener {
  private MainFrame owner;

  ShippingTermPickAction(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    TermEditDialog dlg = new TermEditDialog(new TermDialog(this.owner.frame, this.owner.frame.messages), this.owner.frame, this.owner.frame.messages, "SHIPPING");
    dlg.showDialog();
    if (dlg.isConfirmed()) {
      this.owner.frame.addShippingOption(dlg.getTermText());
    }
  }
}
