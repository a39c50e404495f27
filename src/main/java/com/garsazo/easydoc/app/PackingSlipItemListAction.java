/*
 * Opens an ItemListDialog over a packing slip frame, filtered to the item category stored on the
 * slip's customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PackingSlipItemListAction implements ActionListener {

   // Open the item list dialog

   private PackingSlipSetup owner;

   PackingSlipItemListAction(PackingSlipSetup owner) {
      this.owner = owner;
   }

   /**
    * A new dialog is built on each click, so the category comes from the customer as it is at that
    * moment.
    */
   @Override
   public final void actionPerformed(ActionEvent e) {
      // Create the dialog
      ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true);
      // Set after construction and before showDialog, so the dialog holds the filter's current
      // category when displayed.
      dialog.categoryId = owner.frame.packingSlip.getCustomer().getItmCatId();
      // Display the dialog
      dialog.showDialog();
   }

}
