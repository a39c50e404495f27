/*
 * Moves each selected item row down one place and reselects the rows at their new indices. It
 * relies on selectedRows being ascending, as SelectionTrackingListener builds it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveQuotationRowsDownAction implements ActionListener
{
   MoveQuotationRowsDownAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      // Works on a copy, because clearSelection below can make the selection listener replace
      // frame.selectedRows.
      int[] rows = new int[owner.frame.selectedRows.length];
      System.arraycopy(owner.frame.selectedRows, 0, rows, 0, owner.frame.selectedRows.length);

      QuotationTableModel model = owner.frame.itemTableModel;
      // Only the last index is checked: with 5 rows and selection {2,4}, the action stops because
      // 4 is already the bottom row, and no row moves.
      if (rows.length <= 0 || rows[rows.length - 1] >= model.rows.size() - 1) return;

      // Bottom-up order: for {1,2}, row 2 goes to 3 first, then row 1 to 2; top-down would push
      // row 1 into slot 2 and then move it again.
      for (int i = rows.length - 1; i >= 0; --i) owner.frame.itemTableModel.moveDown(rows[i]);
      owner.frame.itemTableModel.fireTableDataChanged();
      owner.frame.afterSave();
      owner.frame.itemTable.clearSelection();
      for (int i = 0; i < rows.length; ++i) owner.frame.itemTable.addRowSelectionInterval(rows[i] + 1, rows[i] + 1);
   }

   // private instance variables

   private EditorPanel owner;
}
