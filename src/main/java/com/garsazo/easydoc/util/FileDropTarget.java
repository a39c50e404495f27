/*
 * Accepts every drop as a copy, reads it as a Java file list and passes it to the handler as an
 * array, then reports success to the drag source. The no-argument super constructor binds it to no
 * component, so it takes effect only once set on one.
 */
package com.garsazo.easydoc.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/**
 * Drop target of the attachment tabs: the files dropped on its component are handed to a
 * FileDropHandler.
 */
public final class FileDropTarget extends DropTarget {
   private final FileDropHandler handler;

   public FileDropTarget(FileDropHandler handler) {
      super();
      this.handler = handler;
   }

   public final synchronized void drop(DropTargetDropEvent dtde) {
      try {
         // The drop is accepted before the data is read, as the drag and drop protocol requires;
         // any other transfer type then fails inside the try.
         dtde.acceptDrop(DnDConstants.ACTION_COPY);
         List files = (List)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
         // The raw list is copied into a File array; a list holding anything but File elements
         // throws here and ends in the catch.
         this.handler.filesDropped((File[])files.toArray(new File[0]));
         dtde.dropComplete(true);
      } catch (Exception e) {
         // Anything but a list of files is printed and the drop ends unfinished.
         e.printStackTrace();
         dtde.dropComplete(false);
      }
   }
}
