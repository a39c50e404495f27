/*
 * Opens a SalesDialog on a new AppFrame built from the owner's frame and messages. When the dialog
 * is confirmed, the entered sales name is passed to the frame's addSalesOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction2 implements ActionListener {
  private PackingListBuilder owner;

  OpenDialogAction2(PackingListBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    AppFrame appFrame = new AppFrame(this.owner.frame, this.owner.frame.messages);
    SalesDialog dialog = new SalesDialog(appFrame, this.owner.frame, this.owner.frame.messages);
    dialog.open();
    if(dialog.isConfirmed()) {
      this.owner.frame.addSalesOption(dialog.getSalesName());
    }

  }
}
