/*
 * Turns a double-click on a non-empty selected category into a click on the dialog's load button
 * when it has one, otherwise on the panel's edit button.
 */
package com.garsazo.easydoc.app;

final class CategoryDoubleClickListener extends java.awt.event.MouseAdapter {

  private CategoryListPanel panel;

  CategoryDoubleClickListener(CategoryListPanel panel) {
    this.panel = panel;
  }

  public final void mouseClicked(java.awt.event.MouseEvent event) {
    if ((event.getClickCount() == 2) && (panel.dialog.selectedCategories != null) && (panel.dialog.selectedCategories[0].toString().length() > 0)) {
      if (this.panel.dialog.withOkButton) {
        this.panel.dialog.okButton.doClick();
      } else {
        this.panel.writeButton.doClick();
      }
    }
  }
}
