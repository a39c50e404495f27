/*
 * Removes the rows listed in the frame's selectedRows from the item model, then clears the table
 * selection and the index array.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   DeleteSelectedAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      owner.frame.itemModel.removeRows(owner.frame.selectedRows);
      owner.frame.itemTable.clearSelection();
      // selectedRows is emptied here as well, so the next action does not reuse the indexes just
      // removed.
      owner.frame.selectedRows = new int[0];
   }
}
