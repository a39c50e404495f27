/*
 * Closes the font install dialog when Close is pressed; disposing it lets the blocked showDialog
 * go on and close its connection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontDialogCloseListener implements ActionListener {

  private FontInstallDialog dialog;

  FontDialogCloseListener(FontInstallDialog parent) {
    this.dialog = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    this.dialog.dispose();
  }

}
