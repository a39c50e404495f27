/*
 * Moves the selected secondary attachment one row up and reselects it at the new index; the guard
 * leaves the first row in place.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpSecondaryAction implements ActionListener
{
 private DocumentFrame owner;
 
 MoveUpSecondaryAction(DocumentFrame o)
 {
	 owner = o;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 if(owner.selectedRow>0)
  {
	  owner.secondaryAttachments.moveRowUp(owner.selectedRow);
	  owner.secondaryAttachmentTable.setRowSelectionInterval(owner.selectedRow-1,owner.selectedRow-1);
  }
 }
}
