/*
 * Removes the right signature on each action. The receipt's right sign value becomes the literal
 * text "NULL", and the sign button loses its icon and falls back to the translated add-sign label
 * and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSignListener3
  implements ActionListener
{
  private ReceiptFrameInitializer owner;
  private final JButton signButton;

  ClearSignListener3(ReceiptFrameInitializer owner, JButton signButton)
  {
    this.owner = owner;
    this.signButton = signButton;
  }

  public final void actionPerformed(ActionEvent e) {
    this.owner.frame.receipt.setRightSignValue("NULL");
    this.signButton.setIcon(null);
    this.signButton.setText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
    this.signButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
  }
}
