/*
 * Cancel handler for the numbering dialog: copies the snapshot taken at construction back into the
 * live setting, then closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyNumberingListener implements ActionListener {
  
  private NumberingDialog dialog;
  
  ApplyNumberingListener(NumberingDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    this.dialog.setting.copyFrom(dialog.draft);
    this.dialog.dispose();
  }
}
