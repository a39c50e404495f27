/*
 * Removes the selected attachment and, if any rows remain, selects the first row and resets
 * selectedRow to 0. When the table becomes empty, selectedRow keeps its old value, which the
 * row-count checks of these actions then reject.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveAttachmentAction implements ActionListener
{
	private DocumentFrame owner;
	
 RemoveAttachmentAction(DocumentFrame o)
 {
	 owner = o;
 }
  
 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 if(owner.selectedRow < owner.attachments.getRowCount())
  {
	 
   owner.attachments.removeItem(owner.selectedRow);
   
   if(owner.attachmentTable.getRowCount() >0)
   {
    owner.attachmentTable.setRowSelectionInterval(0,0);
    owner.selectedRow = 0;

   }
  }
 }
}
