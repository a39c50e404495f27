/*
 * Opens a StampEditDialog, built with a fresh StampDialog. After showDialog returns, it adds the
 * entered stamp text to the frame as a second stamp option, but only when the dialog reports
 * confirmation.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportActionListener2
  implements ActionListener
{
  private ReceiptFrameInitializer owner;

  ReportActionListener2(ReceiptFrameInitializer owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    StampDialog stampDialog = new StampDialog(this.owner.frame, this.owner.frame.messages);
    StampEditDialog stampEditDialog = new StampEditDialog(stampDialog, this.owner.frame, this.owner.frame.messages);
    stampEditDialog.showDialog();
    if (stampEditDialog.isConfirmed())
      this.owner.frame.addSecondStampOption(stampEditDialog.getStampText());
  }
}
