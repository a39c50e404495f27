/*
 * Opens a SalesDialog over the owner's frame and, only when the user confirms it, adds the entered
 * sales name as a new option on that frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClientPickAction
  implements ActionListener {
  private MainFrame owner;

  ClientPickAction(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    SalesDialog dlg = new SalesDialog(new AppFrame(this.owner.frame, this.owner.frame.messages), this.owner.frame, this.owner.frame.messages);
    dlg.open();
    if (dlg.isConfirmed())
      this.owner.frame.addSalesOption(dlg.getSalesName());
  }
}
