/*
 * Moves each selected item row one place down in the item model. It then refreshes the table,
 * calls afterSave and selects the moved rows again at their new indexes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   MoveDownAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // A local copy is needed because clearSelection below fires selection events that replace
      // the frame's selectedRows, while the reselect loop still needs the old indexes.
      int[] localSelected = new int[owner.frame.selectedRows.length];
      System.arraycopy(owner.frame.selectedRows, 0, localSelected, 0, owner.frame.selectedRows.length);
      // Check for at least one selected entry
      if (localSelected.length > 0) {
         // selectedRows is ascending, so checking its last index is enough, and if the bottom row
         // is selected nothing moves. With rows 2 and 3 selected in a table of six rows, 3 < 5
         // passes, moveDown runs for 3 and then for 2, and rows 3 and 4 are selected again.
         if (localSelected[localSelected.length - 1] < owner.frame.itemModel.rows.size() - 1) {
            // Start moving from highest index
            for (int i = localSelected.length - 1; i >= 0; i--) {
               owner.frame.itemModel.moveDown(localSelected[i]);
            }
            owner.frame.itemModel.fireTableDataChanged();
            owner.frame.afterSave();
            owner.frame.itemTable.clearSelection();
            // Move entry indicator one down
            for (int i = 0; i < localSelected.length; i++) {
               owner.frame.itemTable.addRowSelectionInterval(localSelected[i] + 1, localSelected[i] + 1);
            }
         }
      }
   }
}
