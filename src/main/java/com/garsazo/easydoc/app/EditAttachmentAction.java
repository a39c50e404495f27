/*
 * Replaces or re-captions the selected attachment. The dialog opens prefilled with the current
 * item. If it reports an attachment, the chosen file is copied into the document's companion
 * folder. When the copy reports success, a new Attachment with the cleaned file name takes the
 * row; otherwise only the caption of the existing item is updated.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;

final class EditAttachmentAction implements ActionListener
{
	private DocumentFrame owner;
	
 EditAttachmentAction(DocumentFrame o)
 {
	 owner = o;
 }
 
 @Override
 public final void actionPerformed(ActionEvent event)
 {
	 // A selectedRow at or beyond the row count, such as after the list was emptied, makes the
	 // click do nothing.
	 if(owner.selectedRow < owner.attachments.getRowCount())
  {

	  Attachment item = (Attachment)owner.attachments.getValueAt(owner.selectedRow,-1);
	
	  AttachmentDialog attDialog = new AttachmentDialog(owner,owner.messages,item);
	  
	  attDialog.display();
   
	  if(attDialog.isAttached())
   {
    try
    {
	    // The folder sits next to the document and is named after it, so /docs/report.xml gives
	    // /docs/report.xml.files.
	    File attachmentFolder = new File(owner.documentFile.getParent(),owner.documentFile.getName()+".files");	    
	    if(!attachmentFolder.exists())
      attachmentFolder.mkdir();

     boolean imageAdded = FileOps.copyFile(new File(attDialog.getFilePath()),new File(attachmentFolder,DateUtils.cleanFileName(new File(attDialog.getFilePath()).getName())));
     
     if(imageAdded)
     {
      Attachment newImage = new Attachment();
      newImage.setCaption(attDialog.getCaption());
      newImage.setFile(DateUtils.cleanFileName(new File(attDialog.getFilePath()).getName()));
 	    owner.attachments.setItemAt(owner.selectedRow,newImage);
     }
     else
     {
      item.setCaption(attDialog.getCaption());
      owner.attachments.setItemAt(owner.selectedRow,item);
     }
    }
		  catch (IOException e)
    {
	   	// An IOException is only printed, and the row keeps its previous content because setItemAt
	   	// is never reached.
	   	e.printStackTrace();
    }
   }
  }
 }
}
