/*
 * Switches the base notes area on or off to match the frame's noteCheck box, updating the
 * receipt's show-notes flag, the area's colour and editability, and both buttons together. While
 * it works it sets DocumentFrame.licenseShown, which NestedCheckListener2 checks so that it
 * returns at once.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import com.garsazo.easydoc.util.Colors;

final class ChopToggleListener2
  implements ItemListener
{
  private ReceiptFrameInitializer owner;
  private final JButton firstButton;
  private final JButton secondButton;

  ChopToggleListener2(ReceiptFrameInitializer owner, JButton firstButton, JButton secondButton)
  {
    this.owner = owner;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  public final void itemStateChanged(ItemEvent e) {
    // keeps the contact field's own listener from reacting to these changes
    DocumentFrame.licenseShown = true;
    try {
      if (!this.owner.frame.noteCheck.isSelected()) {
        // Unticking throws away the typed notes text; ticking again does not bring it back.
        this.owner.frame.baseNotesArea.setText("");
        this.owner.frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
        this.owner.frame.baseNotesArea.setEditable(false);
        this.firstButton.setEnabled(false);
        this.secondButton.setEnabled(false);
        this.owner.frame.receipt.setShowBaseNotesFlag(false);
      } else {
        this.owner.frame.receipt.setShowBaseNotesFlag(true);
        this.owner.frame.baseNotesArea.setBackground(Colors.ENABLED_BACKGROUND);
        this.owner.frame.baseNotesArea.setEditable(true);
        this.firstButton.setEnabled(true);
        this.secondButton.setEnabled(true);
      }
    } finally {
      // Because the reset is in finally, the flag cannot stay set if a call above throws, which
      // would otherwise leave the notes check skipped from then on.
      DocumentFrame.licenseShown = false;
    }
  }
}
