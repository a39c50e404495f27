/*
 * Opens an item list dialog limited to the item category id of the document's current customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ItemListListener opens the item list dialog for the customer's item category.
 *
 */
final class ItemListListener implements ActionListener {

  private WeightListLayoutTask owner;

  ItemListListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true);
    // Set after construction and before showDialog, so the dialog has the category when it is
    // shown.
    dialog.categoryId = owner.frame.document.getCustomer().getItmCatId();
    dialog.showDialog();
  }

}
