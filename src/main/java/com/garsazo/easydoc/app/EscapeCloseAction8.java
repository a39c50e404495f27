/*
 * Escape-key action of the category list dialog; it closes the dialog the same way as its Close
 * button.
 */
package com.garsazo.easydoc.app;

final class EscapeCloseAction8 extends javax.swing.AbstractAction {

  private CategoryListDialog dialog;

  EscapeCloseAction8(CategoryListDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(java.awt.event.ActionEvent event) {
    dialog.dispose();
  }
}
