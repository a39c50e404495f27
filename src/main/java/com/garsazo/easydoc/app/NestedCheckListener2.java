package com.garsazo.easydoc.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.NestingChecker;

/**
 * Validates the notes area whenever it fires an action, colouring it and its status label by
 * the nesting check.
 */
final class NestedCheckListener2
  implements ActionListener
{
  private ReceiptFrameInitializer owner;

  NestedCheckListener2(ReceiptFrameInitializer owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    // ignore events fired while the fields are being filled programmatically
    if (DocumentFrame.licenseShown) {
      return;
    }

    // The preference is saved before the check, so a value that fails NestingChecker is still
    // stored; only the colours and label mark it.
    this.owner.frame.receipt.setBaseNotes(this.owner.frame.baseNotesArea.getText());
    if (NestingChecker.isNested(this.owner.frame.baseNotesArea.getText()))
    {
      this.owner.frame.noteInfoLabel.setText("");
      this.owner.frame.noteInfoLabel.setForeground(Color.BLACK);
      this.owner.frame.baseNotesArea.setForeground(Color.BLACK);
    } else {
      this.owner.frame.noteInfoLabel.setText(this.owner.frame.messages.translate("documentFrame.notNested"));
      this.owner.frame.noteInfoLabel.setForeground(Color.RED);
      this.owner.frame.baseNotesArea.setForeground(Color.RED);
    }
  }
}
