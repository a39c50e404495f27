/*
 * Escape-key action of the category edit dialog: it marks the dialog not confirmed, then closes
 * it, as Cancel does.
 */
package com.garsazo.easydoc.app;

final class EscapeCancelAction3 extends javax.swing.AbstractAction {

  private CategoryEditDialog2 dialog;

  EscapeCancelAction3(CategoryEditDialog2 dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
