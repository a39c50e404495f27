/*
 * Clears the left chop on the quote data and resets the chop button from its image to the
 * translated add-chop caption and tooltip.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearPrimaryChopActionListener implements ActionListener
{
  private EditorPanel 				owner;
  private final JButton			chopButton;

  ClearPrimaryChopActionListener(EditorPanel owner, JButton chopButton)
  {
    this.owner 						= owner;
    this.chopButton 					= chopButton;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The cleared value is the literal string NULL, not a Java null.
    owner.frame.quoteData.setLeftChopValue("NULL");
    chopButton.setIcon(null);
    chopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
    chopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
  }
}
