/*
 * Moves documents into the recycle directory under random numeric names, either from a drag onto
 * the recycle button or from paths passed straight to recycle. Each moved document takes its
 * ".files" folder and version files along, gets an ExportRecord with its new name and the current
 * folder's id, and has its FileCache key and index entries updated; the kept files then go to the
 * owner's processFiles. dragEnter and dragExit only change the button's colours and border.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.ExportRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

final class RecycleDropTarget extends DropTarget {
   private AppSettings owner;
   private final JButton button;

   RecycleDropTarget(AppSettings owner, JButton button) {
      super();
      this.owner = owner;
      this.button = button;
   }

   /**
    * Sets foreground and background while a drag is over; dragExit and the end of recycle put back
    * Colors.h and Colors.g.
    */
   public final synchronized void dragEnter(DropTargetDragEvent dtde) {
      this.button.setForeground(Colors.i);
      button.setBackground(Colors.i);
      this.button.setBorder(this.owner.framedBorder);
   }

   public final synchronized void dragExit(DropTargetEvent dte) {
      this.button.setForeground(Colors.h);
      button.setBackground(Colors.g);
      this.button.setBorder(this.owner.buttonBorder);
   }

   public final synchronized void drop(DropTargetDropEvent dtde) {
      // A drop reads its paths from the transfer data, so no path array is passed.
      recycle(dtde, null);
   }

   /**
    * Moves documents into the recycle directory: the dropped ones, or, with no drop event, the
    * given paths (the main window's delete command).
    */
   final synchronized void recycle(DropTargetDropEvent dtde, String[] paths) {
      // moveCount turns 1 when the files already sit in the recycle folder, which empties the list
      // given to processFiles.
      int moveCount = 0;
      // Sized from the owner's selection, so the files kept must not outnumber
      // selectedFiles.length; each kept file goes to slot numMoved.
      File[] remainingFiles = new File[this.owner.selectedFiles.length];
      int numMoved = 0;

      try {
         this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Without a drop event the given paths are used as they are and must not be null.
         String[] payload = paths;
         if (dtde != null) {
            dtde.acceptDrop(2);
            Transferable ex = dtde.getTransferable();
            String fileTarget = (String)ex.getTransferData(DataFlavor.stringFlavor);
            payload = fileTarget.split("\n");
         }
         ArrayList recycledFiles = new ArrayList();
         ArrayList originalFiles = new ArrayList();
         Document2 d2 = null;
         // One connection serves the folder lookup and each ExportRecord update.
         Connection connection = DatabaseManager.connectExisting("easydoc");
         ArrayList folders = Document2.loadAllSorted(connection);

         // The folder whose file name equals the current folder's name becomes d2; with no match
         // d2 stays null, so a match is needed before any file reaches the ExportRecord step.
         for(Iterator iterator = folders.iterator(); iterator.hasNext(); ) {
            Document2 folder = (Document2)iterator.next();
            if(folder.getFileName().equals(this.owner.currentFolder.getName())) {
               d2 = folder;
               break;
            }
         }

         String firstOriginalFolderName = "";
         String firstTargetFolderName = "";

         for(int i = 0; i < payload.length; ++i) {
            String uniqueName = payload[i];
            File file = new File(uniqueName);
            Document3 document = Document3.loadDocument(file);
            // A non-empty password needs confirmation; a cancelled dialog skips the file, which
            // stays in place.
            if(document.getPassword().length() > 0) {
               PasswordDialog3 target = new PasswordDialog3(this.owner, this.owner.messages, document.getPassword(), document.getNumber());
               target.showDialog();
               if(!target.isConfirmed()) {
                  continue;
               }
            }

            remainingFiles[numMoved++] = file;

            // pick a random name not yet taken in the recycle folder
            File newPath1;
            // Math.random() times 99,999,999, rounded, gives a number from 0 to 99,999,999 joined
            // with the file's extension, such as 4821733.pdf; a taken name draws again.
            while((newPath1 = new File(ProductInfo.getDirectory("recycle"), Math.round(Math.random() * 9.9999999E7D) + "." + DateUtils.getExtension(file))).exists()) {
               ;
            }

            // Set once from the first file kept; the target name is the recycle directory's name,
            // so only files already there match.
            if(firstOriginalFolderName.length() == 0) {
               firstOriginalFolderName = file.getParentFile().getName();
            }

            if(firstTargetFolderName.length() == 0) {
               firstTargetFolderName = newPath1.getParentFile().getName();
            }

            // dropping files that are already in the recycle folder
            if(firstOriginalFolderName.equals(firstTargetFolderName)) {
               moveCount = 1;
               break;
            }

            // The document moves first, then its ".files" folder is copied beside the new name and
            // deleted at the source.
            FileOps.moveFile(file, newPath1);
            originalFiles.add(file);
            recycledFiles.add(newPath1);
            File src = new File(file.getParent(), file.getName() + ".files");
            FileOps.copyTree(src, new File(newPath1.getParent(), newPath1.getName() + ".files"));
            FileOps.deleteRecursive(src);
            // Version files, listed from the old path, move beside the new name with the extension
            // DateUtils.getExtension reads from each.
            Iterator j = FileOps.listVersionFiles(file).iterator();

            while(j.hasNext()) {
               File f = (File)j.next();
               String ver = DateUtils.getExtension(f);
               File to = new File(newPath1.getAbsolutePath() + "." + ver);
               FileOps.moveFile(f, to);
            }

            // The record stores the recycled name with the id of the folder found above.
            ExportRecord er = new ExportRecord();
            er.setName(newPath1.getName());
            er.setId(d2.getId());
            er.update(connection);
            // Keys are folder name plus file name, so the old key becomes the recycle directory's
            // name plus the numeric name.
            FileCache.renameKey(firstOriginalFolderName + file.getName(), firstTargetFolderName + newPath1.getName());
         }

         connection.close();
         // New paths are indexed before the old ones are removed.
         FileIndex.addToIndexes(recycledFiles);
         FileIndex.removeFromIndex(originalFiles);
      } catch (Exception e) {
         e.printStackTrace();
         // Only a real drop has an event to answer.
         if (dtde != null) {
            dtde.rejectDrop();
         }
      } finally {
         // Restores the button on success and failure alike.
         this.button.setBackground(Colors.g);
         this.button.setForeground(Colors.h);
         this.button.setBorder(this.owner.buttonBorder);
      }

      // Also runs after a failure, passing the files recorded so far; slots past numMoved stay
      // null.
      if(moveCount == 0) {
         this.owner.processFiles(remainingFiles);
      } else {
         this.owner.processFiles(new File[0]);
      }

      // A direct call has no drop to complete.
      if (dtde != null) {
         dtde.dropComplete(true);
      }
   }
}
