/*
 * Inserts the combo box's chosen string into the notes area at the caret, then resets the box to
 * its first entry.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class InsertSelectedItemListener
  implements ActionListener {
  private DocumentFrame form;
  private final JComboBox box;

  InsertSelectedItemListener(DocumentFrame form, JComboBox box) {
    this.form = form;
    this.box = box;
  }

  public final void actionPerformed(ActionEvent e) {
    // Index 0 acts as a placeholder that inserts nothing. Resetting to it fires this listener
    // again, and that second call therefore does nothing.
    if (box.getSelectedIndex() != 0) {
      form.baseNotesArea.insert((String) box.getSelectedItem(),
        form.baseNotesArea.getCaretPosition());
    }
    box.setSelectedIndex(0);
  }
}
