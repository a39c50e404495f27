/*
 * Cancel button handler for CategoryEditDialog: it closes the dialog and marks it unsaved, so
 * isSaved reports false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryCancelListener
  implements ActionListener
{
  private CategoryEditDialog dialog;

  CategoryCancelListener(CategoryEditDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
