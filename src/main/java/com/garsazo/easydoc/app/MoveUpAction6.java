/*
 * Moves the selected attachment one row up and reselects it at the new index; row 0 and any
 * negative index are left alone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction6 implements ActionListener
{
	private DocumentFrame owner;
	
 MoveUpAction6(DocumentFrame o)
 {
	 owner = o;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 if(owner.selectedRow>0)
  {
	  owner.attachments.moveUp(owner.selectedRow);
   owner.attachmentTable.setRowSelectionInterval(owner.selectedRow-1,owner.selectedRow-1);
  }
 }
}
