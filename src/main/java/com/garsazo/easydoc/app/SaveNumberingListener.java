/*
 * Save button handler for the numbering dialog; it delegates to save, which persists the pattern
 * and the record and then closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveNumberingListener implements ActionListener {
  
  private NumberingDialog dialog;

  SaveNumberingListener(NumberingDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    this.dialog.save();
  }
}
