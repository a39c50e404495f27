/*
 * Moves the selected secondary attachment one row down and reselects it; it shares
 * owner.selectedRow with the primary table's actions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownSecondaryAction implements ActionListener
{
 private DocumentFrame owner;
 
 MoveDownSecondaryAction(DocumentFrame o)
 {
	 owner = o;
 }
 
  
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  // With three rows, row 1 moves to row 2, while row 2, the last, stays where it is.
  if(owner.selectedRow<owner.secondaryAttachments.getRows().size()-1)
  {
	  owner.secondaryAttachments.moveRowDown(owner.selectedRow);
	  owner.secondaryAttachmentTable.setRowSelectionInterval(owner.selectedRow+1,owner.selectedRow+1);
  }
 }
 
}
