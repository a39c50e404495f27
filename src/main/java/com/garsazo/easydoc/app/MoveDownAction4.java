package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction4 implements ActionListener {

   // Move the selected rows down one row

   private PackingSlipSetup owner;

   MoveDownAction4(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Create a temporary array of the selected rows
      int[] temporaryRows = new int[owner.frame.selectedRows.length];
      // Works from a copy because clearing the table selection below can rewrite
      // frame.selectedRows.
      System.arraycopy(owner.frame.selectedRows, 0, temporaryRows, 0, owner.frame.selectedRows.length);
      // Check if any rows are selected and rows can be moved down
      if (temporaryRows.length > 0
            && temporaryRows[temporaryRows.length - 1] < owner.frame.itemModel.rows.size() - 1) {
         // Move each selected row down, starting from the last one
         for (int i = temporaryRows.length - 1; i >= 0; i--) {
            // Indices are passed highest first, the reverse of MoveUpAction4; the guard refuses
            // any selection that includes the last row.
            owner.frame.itemModel.moveDown(temporaryRows[i]);
         }
         // Update the data table
         owner.frame.itemModel.fireTableDataChanged();
         owner.frame.afterSave();
         // Clear the current selection
         owner.frame.itemTable.clearSelection();
         // Build a new selection
         for (int i = 0; i < temporaryRows.length; i++) {
            // Reselects each moved row one index lower down. With 5 rows, {2, 3} becomes {3, 4},
            // while a selection including index 4 is refused.
            owner.frame.itemTable.addRowSelectionInterval((temporaryRows[i] + 1), (temporaryRows[i] + 1));
         }
      }
   }

}
