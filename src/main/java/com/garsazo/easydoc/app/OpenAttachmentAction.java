/*
 * Opens the selected attachment's image in a PhotoViewDialog, looking the file up in the
 * document's ".files" companion folder.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.easydoc.report.Attachment;

final class OpenAttachmentAction implements ActionListener
{
	private DocumentFrame owner;
	
 OpenAttachmentAction(DocumentFrame o)
 {
	 owner = o;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
  if(owner.selectedRow < owner.attachments.getRowCount())
  {
    
	  Attachment item = (Attachment)owner.attachments.getValueAt(owner.selectedRow,-1);

   File attachmentFolder = new File(owner.documentFile.getParent(),owner.documentFile.getName()+".files");
   // Only the last name part of the stored file is used, so "sub/pic.png" resolves to
   // report.xml.files/pic.png.
   File originalImageFilePath = new File(attachmentFolder,new File(item.getFile()).getName());
   PhotoViewDialog viewDialog = new PhotoViewDialog(originalImageFilePath.getAbsolutePath());
   viewDialog.display();
  }
 }
  
}
