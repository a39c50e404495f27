/*
 * Moves each selected item row one place up in the item model. It then refreshes the table, calls
 * afterSave and selects the moved rows again at their new indexes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   MoveUpAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // The copy matters because clearSelection below makes the selection listener overwrite the
      // frame's selectedRows before the reselect loop runs.
      int[] localSelected = new int[owner.frame.selectedRows.length];
      System.arraycopy(owner.frame.selectedRows, 0, localSelected, 0, owner.frame.selectedRows.length);
      // Check for at least one selected entry
      if (localSelected.length > 0) {
         // selectedRows is ascending, so a first index of 0 means the top row is selected and
         // nothing moves. With rows 1 and 2 selected, moveUp runs for 1 and then for 2, and rows 0
         // and 1 are selected again.
         if (localSelected[0] > 0) {
            // Start moving from lowest index
            for (int i = 0; i < localSelected.length; i++) {
               owner.frame.itemModel.moveUp(localSelected[i]);
            }
            owner.frame.itemModel.fireTableDataChanged();
            owner.frame.afterSave();
            owner.frame.itemTable.clearSelection();
            // Move entry indicator one up
            for (int i = 0; i < localSelected.length; i++) {
               owner.frame.itemTable.addRowSelectionInterval(localSelected[i] - 1, localSelected[i] - 1);
            }
         }
      }
   }
}
