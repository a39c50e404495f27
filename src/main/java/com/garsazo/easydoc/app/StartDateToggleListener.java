/*
 * Mirrors the frame's leftDateCheck box into the receipt's show-left-date flag and the enabled
 * state of one button. Unticking also empties the three text fields and resets the left signature
 * date to epoch zero. Ticking restores only the flag and the button, not the cleared values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class StartDateToggleListener
  implements ItemListener
{
  private ReceiptFrameInitializer owner;
  private final JButton enableButton;
  private final JTextField startField;
  private final JTextField endField;
  private final JTextField noteField;

  StartDateToggleListener(ReceiptFrameInitializer owner, JButton enableButton, JTextField startField, JTextField endField, JTextField noteField)
  {
    this.owner = owner;
    this.enableButton = enableButton;
    this.startField = startField;
    this.endField = endField;
    this.noteField = noteField;
  }

  public final void itemStateChanged(ItemEvent e) {
    if (!this.owner.frame.leftDateCheck.isSelected()) {
      this.owner.frame.receipt.setShowLeftSignDate(false);
      this.enableButton.setEnabled(false);
      this.startField.setText("");
      this.endField.setText("");
      this.noteField.setText("");
      this.owner.frame.receipt.setLeftSignDate(new Timestamp(0L));
    } else {
      this.owner.frame.receipt.setShowLeftSignDate(true);
      this.enableButton.setEnabled(true);
    }
  }
}
