/*
 * Close button handler for CategoryDialog3 in both modes; it only disposes the dialog and commits
 * nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CategoryCloseListener
  implements ActionListener
{
  private CategoryDialog3 dialog;

  CategoryCloseListener(CategoryDialog3 dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
  }
}
