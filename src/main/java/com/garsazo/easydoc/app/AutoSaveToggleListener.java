/*
 * Keeps the left signature box in step with the frame's leftSignCheck box, reading the checkbox
 * itself rather than the event on each item change. Unticking clears the receipt's left box flag,
 * disables all five buttons, unticks and locks the left date checkbox, resets the left signature
 * date and empties the three text fields. Ticking restores the flag, four of the buttons and the
 * date checkbox, but no cleared values.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class AutoSaveToggleListener
  implements ItemListener
{
  private ReceiptFrameInitializer owner;
  private final JButton editButton;
  private final JButton deleteButton;
  private final JButton upButton;
  private final JButton downButton;
  private final JButton addButton;
  private final JTextField nameField;
  private final JTextField valueField;
  private final JTextField codeField;

  AutoSaveToggleListener(ReceiptFrameInitializer owner, JButton editButton, JButton deleteButton, JButton upButton, JButton downButton, JButton addButton, JTextField nameField, JTextField valueField, JTextField codeField)
  {
    this.owner = owner;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.upButton = upButton;
    this.downButton = downButton;
    this.addButton = addButton;
    this.nameField = nameField;
    this.valueField = valueField;
    this.codeField = codeField;
  }

  public final void itemStateChanged(ItemEvent e) {
    if (!this.owner.frame.leftSignCheck.isSelected()) {
      this.owner.frame.receipt.setShowLeftSignBoxFlag(false);
      this.editButton.setEnabled(false);
      this.deleteButton.setEnabled(false);
      this.upButton.setEnabled(false);
      this.downButton.setEnabled(false);
      // The add button is only ever disabled here; the ticked branch leaves it as it is.
      this.addButton.setEnabled(false);
      this.owner.frame.leftDateCheck.setSelected(false);
      this.owner.frame.leftDateCheck.setEnabled(false);
      this.owner.frame.receipt.setShowLeftSignDate(false);
      // Epoch zero is the same value StartDateToggleListener and StartDatePickerListener write
      // when they clear the left date.
      this.owner.frame.receipt.setLeftSignDate(new Timestamp(0L));
      this.nameField.setText("");
      this.valueField.setText("");
      this.codeField.setText("");
    } else {
      this.owner.frame.receipt.setShowLeftSignBoxFlag(true);
      this.editButton.setEnabled(true);
      this.deleteButton.setEnabled(true);
      this.upButton.setEnabled(true);
      this.downButton.setEnabled(true);
      this.owner.frame.leftDateCheck.setEnabled(true);
    }
  }
}
