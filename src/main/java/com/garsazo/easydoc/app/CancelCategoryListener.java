/*
 * Closes the category edit dialog and marks it not confirmed, so the add and edit handlers save
 * nothing.
 */
package com.garsazo.easydoc.app;

final class CancelCategoryListener implements java.awt.event.ActionListener {

  private CategoryEditDialog2 dialog;

  CancelCategoryListener(CategoryEditDialog2 dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.dispose();
    dialog.confirmed = false;
  }
}
