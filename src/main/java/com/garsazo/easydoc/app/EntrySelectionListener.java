/*
 * Turns the table's list selection into an ascending int array of selected row indexes and stores
 * it as the frame's selectedRows, which the delete, remove and move actions read.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class EntrySelectionListener implements ListSelectionListener {

   private DeliveryNoteFrameBuilder owner;

   EntrySelectionListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void valueChanged(final ListSelectionEvent e) {
      int firstIndex, lastIndex;
      List<Integer> temp = new ArrayList<Integer>();
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      if (lsm.isSelectionEmpty()) {
         // An empty selection gives a zero-length array, never null.
         owner.frame.selectedRows = new int[0];
      } else {
         firstIndex = lsm.getMinSelectionIndex();
         lastIndex = lsm.getMaxSelectionIndex();
         int k = 0;
         // Selected indexes can only lie between the minimum and the maximum, so scanning that
         // range finds all of them. For rows 1 and 3 it checks 1, 2 and 3 and stores {1, 3}.
         for (int j = firstIndex; j <= lastIndex; j++) {
            if (lsm.isSelectedIndex(j)) {
               temp.add(j);
               k++;
            }
         }
         // k counts the same additions as temp, so the array is filled exactly.
         owner.frame.selectedRows = new int[k];
         for (int j = 0; j < temp.size(); j++) {
            owner.frame.selectedRows[j] = temp.get(j);
         }
      }
   }
}
