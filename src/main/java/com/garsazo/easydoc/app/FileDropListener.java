/*
 * Handles files dropped on the frame by adding each image file as an attachment with an empty
 * caption. Dropped directories are expanded into their files through FileOps.collectFiles. A file
 * is kept only if its extension is in the image extension list and it passes the image size check;
 * other files are skipped without notice.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileDropHandler;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

final class FileDropListener implements FileDropHandler
{
	private DocumentFrame owner;
 
	// **********************************************************************
	// * CONSTRUCTOR
	// **********************************************************************
 FileDropListener(DocumentFrame o)
 {
	 owner = o;
 }

 @Override
 public final void filesDropped(File[] fileArray)
 {
	 // Entries are handled in the order the array holds them, so attachments are added in drop
	 // order.
	 for(int i=0; i<fileArray.length; i++)
  {
	  if(fileArray[i].isDirectory())
   {
	   ArrayList files = new ArrayList();
    FileOps.collectFiles(fileArray[i],files);
    for(Iterator iter = files.iterator(); iter.hasNext(); ){
	    addFile( (File)iter.next() );
    }
   }
	  else
   {
	   addFile(fileArray[i]);
   }
  }
 }
 
 // Adds the file as an image attachment if its extension is a known image type
 private void addFile(File file)
 {
	 ArrayList validExtensionCollection = ImageUtil.getImageExtensions();
	 
  if(validExtensionCollection.contains( DateUtils.getExtension(file) ))
  {
   if(ImageUtil.checkImageSize(file))
	    owner.addImageAttachment(file,"");
   else
	   return;
  }
 }
}
