/*
 * Removes the right chop on each action. The receipt's right chop value becomes the literal text
 * "NULL", and the chop button loses its icon and falls back to the translated add-chop label and
 * tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearChopListener3
  implements ActionListener
{
  private ReceiptFrameInitializer owner;
  private final JButton chopButton;

  ClearChopListener3(ReceiptFrameInitializer owner, JButton chopButton)
  {
    this.owner = owner;
    this.chopButton = chopButton;
  }

  public final void actionPerformed(ActionEvent e) {
    this.owner.frame.receipt.setRightChopValue("NULL");
    this.chopButton.setIcon(null);
    this.chopButton.setText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
    this.chopButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
  }
}
