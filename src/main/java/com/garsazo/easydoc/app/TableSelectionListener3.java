package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Mirrors the table selection into frame.selectedRows as ascending row indices; the move, remove
 * and delete actions read that array rather than the table.
 */
final class TableSelectionListener3 implements ListSelectionListener {

   private PackingSlipSetup owner;

   TableSelectionListener3(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void valueChanged(ListSelectionEvent e) {
      int i;
      // Declare a list to collect the selected rows
      List<Integer> tempList = new ArrayList<Integer>();
      // Initialize the counter to zero rows
      int selectedRows = 0;

      // Get the selection model
      ListSelectionModel rowSelectionModel = (ListSelectionModel) e.getSource();
      // Only collect rows if there is a selection
      if (!rowSelectionModel.isSelectionEmpty()) {
         // Get the first and last selected rows
         int firstIndex = rowSelectionModel.getMinSelectionIndex();
         // Only indices between min and max that are actually selected are kept, so selecting rows
         // 1 and 4 gives {1, 4}, not {1, 2, 3, 4}.
         int secondIndex = rowSelectionModel.getMaxSelectionIndex();
         // Check each row between the first and last selected rows
         for (i = firstIndex; i <= secondIndex; i++) {
            // Check if a row is selected
            if (rowSelectionModel.isSelectedIndex(i)) {
               // Add the row number to the temporary list
               tempList.add(i);
               // Increment the count of selected rows
               selectedRows++;
            }
         }

         // Create the array to hold the selected rows
         owner.frame.selectedRows = new int[selectedRows];
         // Copy the values from the temporary list
         for (i = 0; i < tempList.size(); i++) {
            owner.frame.selectedRows[i] = tempList.get(i);
         }
      } else {
         // No rows are selected
         owner.frame.selectedRows = new int[0];
      }
   }

}
