/*
 * Action bound to Escape that closes the category edit dialog and marks it unsaved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape cancels the category edit dialog, as its cancel button does.
 */
final class CategoryEditEscapeAction extends AbstractAction {

   private CategoryEditDialog dialog;

   CategoryEditEscapeAction(CategoryEditDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      // saved is cleared so that a caller checking it after the dialog closes treats Escape as a
      // cancel.
      this.dialog.dispose();
      this.dialog.saved = false;
   }
}
