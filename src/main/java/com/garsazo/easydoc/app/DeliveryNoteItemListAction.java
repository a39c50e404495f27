/*
 * An action listener of the delivery note builder that opens an ItemListDialog for its editor,
 * presetting categoryId from the document customer's item category.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeliveryNoteItemListAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   DeliveryNoteItemListAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // The dialog belongs to the editor (owner.frame), not to the builder.
      ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true);
      // Set before showDialog is called; nothing is read back from the dialog afterwards.
      dialog.categoryId = owner.frame.document.getCustomer().getItmCatId();
      dialog.showDialog();
   }
}
