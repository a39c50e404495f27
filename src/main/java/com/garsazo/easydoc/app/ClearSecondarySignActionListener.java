/*
 * Clears the right sign on the quote data and resets the sign button from its image to the
 * translated add-sign caption and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSecondarySignActionListener implements ActionListener
{
  private EditorPanel 					owner;
  private final JButton			signButton;

  ClearSecondarySignActionListener(EditorPanel owner, JButton signButton)
  {
    this.owner 							= owner;
    this.signButton 					= signButton;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The cleared value is the literal string NULL, not a Java null.
    owner.frame.quoteData.setRightSignValue("NULL");
    signButton.setIcon(null);
    signButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
    signButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
  }
}
