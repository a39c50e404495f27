/*
 * Reload button handler for ModifiedDialog. It delegates to reload, which reopens the document and
 * closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener2 implements ActionListener {

  private ModifiedDialog dialog;


  ReloadListener2(ModifiedDialog dialog) {
    this.dialog = dialog;
  }


  public final void actionPerformed(ActionEvent e) {
    this.dialog.reload();
  }

} // ReloadListener2
