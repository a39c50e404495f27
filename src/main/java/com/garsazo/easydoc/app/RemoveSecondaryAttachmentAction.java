/*
 * Removes the selected secondary attachment and, if any rows remain, selects the first row and
 * resets selectedRow to 0. After the last row is removed, the old index stays and fails the
 * row-count check on the next click.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSecondaryAttachmentAction implements ActionListener
{
 private DocumentFrame owner;
 
 RemoveSecondaryAttachmentAction(DocumentFrame o)
 {
	 owner = o;
 }
 
  
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  if(owner.selectedRow < owner.secondaryAttachments.getRowCount())
  {
   owner.secondaryAttachments.removeRow(owner.selectedRow);

   if(owner.secondaryAttachmentTable.getRowCount() >0)
   {
	   owner.secondaryAttachmentTable.setRowSelectionInterval(0,0);
	   owner.selectedRow = 0;
   }
  }
 }
}
