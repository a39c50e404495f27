/*
 * Removes the tracked selected rows from the item model, tells the table that its data changed so
 * it redraws, then calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveRowsAction implements ActionListener
{
   RemoveRowsAction(EditorPanel editorPanel2)
   {
      owner = editorPanel2;
   }


   // implementation of the ActionListener interface

   public final void actionPerformed(ActionEvent e)
   {
      owner.frame.itemTableModel.removeRows(owner.frame.selectedRows);
      owner.frame.itemTableModel.fireTableDataChanged();
      owner.frame.afterSave();
   }

   // private instance variables

   private EditorPanel owner;
}
