/*
 * Opens a sales dialog over a newly made AppFrame when the action fires. Only when the user
 * confirms is the entered sales name added as an option on the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogActionListener4
  implements ActionListener
{
  private WeightListLayoutTask owner;
  
  OpenDialogActionListener4(WeightListLayoutTask owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    AppFrame appFrame = new AppFrame(this.owner.frame, this.owner.frame.messages);
    SalesDialog dialog = new SalesDialog(appFrame, this.owner.frame, this.owner.frame.messages);
    dialog.open();
    if (dialog.isConfirmed()) {
      this.owner.frame.addSalesOption(dialog.getSalesName());
    }
  }
}
