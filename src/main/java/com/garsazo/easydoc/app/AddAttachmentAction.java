/*
 * Opens an AttachmentDialog for the owning frame, reads isAttached once display returns, and adds
 * the chosen file with its caption as an image attachment only when that check is true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class AddAttachmentAction implements ActionListener
{
	private DocumentFrame owner;
	
 AddAttachmentAction(DocumentFrame o)
 {
	 owner = o;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 AttachmentDialog attDialog = new AttachmentDialog(owner,owner.messages);

  attDialog.display();
  
  if(attDialog.isAttached())
  {
	  owner.addImageAttachment(new File(attDialog.getFilePath()),attDialog.getCaption());    
  }
 }
  
}
