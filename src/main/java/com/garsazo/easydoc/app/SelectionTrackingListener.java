/*
 * Rebuilds the frame's selectedRows from the table's selection model on every selection change, in
 * ascending order. The move, clear and remove actions read this array.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionTrackingListener implements ListSelectionListener
{
   SelectionTrackingListener(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ListSelectionListener interface

   public final void valueChanged(ListSelectionEvent e)
   {
      int count = 0;
      List rows = new ArrayList();

      // The source is cast to ListSelectionModel, so this listener must be registered on a
      // selection model.
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (!lsm.isSelectionEmpty())
      {
         // find out which rows are selected

         int minIndex = lsm.getMinSelectionIndex();
         int maxIndex = lsm.getMaxSelectionIndex();
         // Scans only the range from min to max and keeps the indices actually selected: with rows
         // 2, 3 and 5 selected, it checks 2 to 5, skips 4 and stores {2,3,5}.
         for (int i = minIndex; i <= maxIndex; i++)
         {
            if (lsm.isSelectedIndex(i))
            {
               rows.add(i);
               ++count;
            }
         }

         owner.frame.selectedRows = new int[count];
         for (int i = 0; i < rows.size(); ++i) owner.frame.selectedRows[i] = ((Integer)rows.get(i)).intValue();
      }
      else
      {
         // An empty array rather than null, so length checks elsewhere need no null test.
         owner.frame.selectedRows = new int[0];
      }
   }

   // private instance variables

   private EditorPanel owner;
}
