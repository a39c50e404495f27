/*
 * Escape handler bound in CategoryDialog3's constructor; it disposes that dialog the same way the
 * Close button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CategoryEscapeAction extends AbstractAction {
   private CategoryDialog3 dialog;

   CategoryEscapeAction(CategoryDialog3 dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.dispose();
   }
}
