package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction4 implements ActionListener {

   // Move the selected rows up one row

   private PackingSlipSetup owner;

   MoveUpAction4(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Create a temporary array of the selected rows
      int[] temporaryRows = new int[owner.frame.selectedRows.length];
      // Works from a copy because clearing the table selection below can rewrite
      // frame.selectedRows.
      System.arraycopy(owner.frame.selectedRows, 0, temporaryRows, 0, owner.frame.selectedRows.length);
      // Check if any rows are selected and rows can be moved up
      if (temporaryRows.length > 0 && temporaryRows[0] > 0) {
         // Move each selected row up
         for (int i = 0; i < temporaryRows.length; i++) {
            // Indices are passed lowest first; the guard above refuses any selection that includes
            // row 0.
            owner.frame.itemModel.moveUp(temporaryRows[i]);
         }
         // Update the data table
         owner.frame.itemModel.fireTableDataChanged();
         owner.frame.afterSave();
         // Clear the current selection
         owner.frame.itemTable.clearSelection();
         // Build a new selection
         for (int i = 0; i < temporaryRows.length; i++) {
            // Reselects each moved row one index higher up, e.g. selection {2, 5} becomes {1, 4}.
            owner.frame.itemTable.addRowSelectionInterval((temporaryRows[i] - 1), (temporaryRows[i] - 1));
         }
      }
   }

}
