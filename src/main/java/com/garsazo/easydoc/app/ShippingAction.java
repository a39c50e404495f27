/*
 * Opens the shipping term editor and adds the entered text as a delivery term on the frame, but
 * only when the user confirms.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShippingAction implements ActionListener {

  private OrderingFrameInitializer panel;

  ShippingAction(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // This TermDialog is passed to the edit dialog together with the "SHIPPING" kind.
    TermDialog termDialog = new TermDialog(panel.frame, panel.frame.messages);
    TermEditDialog termEditDialog = new TermEditDialog(termDialog, panel.frame, panel.frame.messages, "SHIPPING");

    // Nothing is added when the dialog is cancelled.
    termEditDialog.showDialog();

    if (termEditDialog.isConfirmed()) {
      panel.frame.addDeliveryTerm(termEditDialog.getTermText());
    }
  }
}
