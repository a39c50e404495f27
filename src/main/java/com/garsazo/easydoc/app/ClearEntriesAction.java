/*
 * Asks the user to confirm, then empties the item model and resets both the table's selection and
 * the frame's selectedRows array.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearEntriesAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   ClearEntriesAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      MessageDialog mesgDialog =
         new MessageDialog(owner.frame, owner.frame.messages, owner.frame.messages.translate("deliveryNoteFrame.clearAllEntries"),
         owner.frame.messages.translate("deliveryNoteFrame.confirmation"));
      // Show dialog and wait for input
      int retCode = mesgDialog.showDialog();
      // If user agreed, clear items
      if (retCode == 0) {
         // Only a return code of 0 counts as agreement, and any other answer leaves the items as
         // they were.
         owner.frame.itemModel.clear();
         owner.frame.itemTable.clearSelection();
         // selectedRows is reset too because the delete, remove and move actions read it instead
         // of the table.
         owner.frame.selectedRows = new int[0];
      }
   }
}
