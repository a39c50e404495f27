/*
 * Moves the selected attachment one row down and selects it at its new position.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction6 implements ActionListener
{
	private DocumentFrame owner;
	
 MoveDownAction6(DocumentFrame o)
 {
	 owner = o;
 }
 
  
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  // The last row cannot move down, and an empty list gives a bound of -1, so nothing happens.
  if(owner.selectedRow<owner.attachments.getItems().size()-1)
  {
   owner.attachments.moveDown(owner.selectedRow);
   owner.attachmentTable.setRowSelectionInterval(owner.selectedRow+1,owner.selectedRow+1);
  }
 }
 
}
