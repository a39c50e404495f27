/*
 * Save As New button handler for ModifiedDialog; saveAsNew asks the frame for a new version and
 * closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAsListener implements ActionListener {

  private ModifiedDialog dialog;


  SaveAsListener(ModifiedDialog dialog) {
    this.dialog = dialog;
  }


  public final void actionPerformed(ActionEvent e) {
    this.dialog.saveAsNew();
  }

} // SaveAsListener
