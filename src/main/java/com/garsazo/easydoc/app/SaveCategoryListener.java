/*
 * Hands the Save button press to the edit dialog's validateAndSave, which either closes the dialog
 * or reports a missing name.
 */
package com.garsazo.easydoc.app;

final class SaveCategoryListener implements java.awt.event.ActionListener {

  private CategoryEditDialog2 dialog;

  SaveCategoryListener(CategoryEditDialog2 dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.validateAndSave();
  }
}
