/*
 * Closes the category list dialog when its Close button is pressed, which ends its modal display.
 */
package com.garsazo.easydoc.app;

final class CloseDialogListener10 implements java.awt.event.ActionListener {

  private CategoryListDialog dialog;

  CloseDialogListener10(CategoryListDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.dispose();
  }
}
