/*
 * Moves documents dropped on a folder button into that button's folder, after the folder's
 * authorization, a check of each file's extension against the folder and any document password.
 * Each moved document takes its ".files" folder and version files along, gets its FileCache key
 * renamed and its index entries replaced, and the kept files are handed back through the owner's
 * processFiles. dragEnter and dragExit only change the button's look; drop does the work and
 * resets that look when it ends.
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
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;

import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

/**
 * The button and folder are fixed per target; owner supplies the borders, messages, selection,
 * cursor and the processFiles callback used after a drop.
 */
final class ArchiveDropTarget extends DropTarget {
   private AppSettings owner;
   private final JButton button;
   private final Document2 account;

   ArchiveDropTarget(AppSettings owner, JButton button, Document2 account) {
      super();
      this.owner = owner;
      this.button = button;
      this.account = account;
   }

   /**
    * Marks the button while a drag is over it; dragExit and drop put back Colors.g and
    * buttonBorder.
    */
   public final synchronized void dragEnter(DropTargetDragEvent dtde) {
      this.button.setBackground(Colors.i);
      this.button.setBorder(this.owner.framedBorder);
   }

   public final synchronized void dragExit(DropTargetEvent dte) {
      this.button.setBackground(Colors.g);
      this.button.setBorder(this.owner.buttonBorder);
   }

   public final synchronized void drop(DropTargetDropEvent dtde) {
      // A refused authorization only resets the button; nothing is accepted or moved.
      if(!this.account.authorize(this.owner, this.owner.messages)) {
         this.button.setBackground(Colors.g);
         this.button.setBorder(this.owner.buttonBorder);
      } else {
         // moveCount turns 1 when the drop lands on the folder the files came from, and badFiles
         // collects files whose extension the folder does not accept.
         int moveCount = 0;
         ArrayList badFiles = new ArrayList();
         // Sized from the owner's selection, so the files kept below must not outnumber
         // selectedFiles.length; a larger count throws into the catch block.
         File[] remainingFiles = new File[this.owner.selectedFiles.length];
         int numMoved = 0;

         String[] payload;
         int i;
         // fileName gets each new path and originalFiles the matching old path, in the same order,
         // for the index update after the loop.
         ArrayList fileName = new ArrayList();
         ArrayList originalFiles = new ArrayList();
         try {
            this.owner.setCursor(Cursor.getPredefinedCursor(3));
            dtde.acceptDrop(2);
            Transferable ex = dtde.getTransferable();
            String fileTarget = (String)ex.getTransferData(DataFlavor.stringFlavor);
            // The payload is one string of paths, one a line. For example, "a.pdf\nb.pdf"
            // yields two files.
            payload = fileTarget.split("\n");
            String firstOriginalFolderName = "";
            String firstTargetFolderName = "";

            for(i = 0; i < payload.length; ++i) {
               String uniqueName = payload[i];
               File file = new File(uniqueName);
               // Only files whose extension the folder accepts are loaded and moved; the rest go
               // to badFiles for the message after the loop.
               if(this.account.isVisibleTo(DateUtils.getExtension(file))) {
                  Document3 extensionIsOFX = Document3.loadDocument(file);
                  // A non-empty password asks for confirmation; a cancelled dialog skips the file,
                  // leaving it in place and out of remainingFiles.
                  if(extensionIsOFX.getPassword().length() > 0) {
                     PasswordDialog3 target = new PasswordDialog3(this.owner, this.owner.messages, extensionIsOFX.getPassword(), extensionIsOFX.getNumber());
                     target.showDialog();
                     if(!target.isConfirmed()) {
                        continue;
                     }
                  }

                  // Stored before the same-folder check, so a same-folder drop still lists the
                  // file here, but that case hands an empty array to processFiles instead.
                  remainingFiles[numMoved++] = file;

                  // prefix "0" until the name is free in the target folder
                  File newPath1;
                  // For example, with a.pdf and 0a.pdf already in the folder, the loop tries
                  // 0a.pdf and stops at 00a.pdf.
                  for(newPath1 = new File(this.account.getFile(), file.getName()); newPath1.exists(); newPath1 = new File(this.account.getFile(), "0" + newPath1.getName())) {
                     ;
                  }

                  // Both names are taken once, from the first file kept, so the check below
                  // compares the same two names on every pass; only names are compared, so two
                  // folders with the same name count as one.
                  if(firstOriginalFolderName.length() == 0) {
                     firstOriginalFolderName = file.getParentFile().getName();
                  }

                  if(firstTargetFolderName.length() == 0) {
                     firstTargetFolderName = newPath1.getParentFile().getName();
                  }

                  // dropping onto the folder the files already live in
                  if(firstOriginalFolderName.equals(firstTargetFolderName)) {
                     moveCount = 1;
                     break;
                  }

                  // The document moves first; its ".files" folder is then copied next to the new
                  // name and deleted at the source, so a.pdf.files becomes 0a.pdf.files when the
                  // name changed.
                  FileOps.moveFileQuiet(file, newPath1);
                  originalFiles.add(file);
                  fileName.add(newPath1);
                  File src = new File(file.getParent(), file.getName() + ".files");
                  FileOps.copyTree(src, new File(newPath1.getParent(), newPath1.getName() + ".files"));
                  FileOps.deleteRecursive(src);
                  // Version files are listed from the old path after the move and placed beside
                  // the new one, keeping the extension DateUtils.getExtension reads from each.
                  Iterator j = FileOps.listVersionFiles(file).iterator();

                  while(j.hasNext()) {
                     File f = (File)j.next();
                     String ver = DateUtils.getExtension(f);
                     File to = new File(newPath1.getAbsolutePath() + "." + ver);
                     FileOps.moveFileQuiet(f, to);
                  }

                  // FileCache keys are folder name plus file name, so a.pdf moving from Inbox to
                  // Archive as 0a.pdf turns key Inboxa.pdf into Archive0a.pdf.
                  FileCache.renameKey(firstOriginalFolderName + file.getName(), firstTargetFolderName + newPath1.getName());
               } else {
                  badFiles.add(file);
               }
            }

            // The index is updated once for the whole drop, removing old paths before adding new
            // ones.
            FileIndex.removeFromIndex(originalFiles);
            FileIndex.addToIndexes(fileName);
         } catch (Exception e) {
            e.printStackTrace();
            // The drop was accepted already, so it ends as failed; the files moved so far are
            // indexed and leave the list.
            dtde.dropComplete(false);
            try {
               FileIndex.removeFromIndex(originalFiles);
               FileIndex.addToIndexes(fileName);
            } catch (Exception e2) {
               e2.printStackTrace();
            }
            this.owner.processFiles((File[]) originalFiles.toArray(new File[0]));
            return;
         } finally {
            // Runs on success and on the catch block's return alike, putting the button back to
            // its resting look.
            this.button.setBackground(Colors.g);
            this.button.setBorder(this.owner.buttonBorder);
         }

         // Messages about rejected extensions show only when no same-folder drop happened; one
         // file uses a fixed text, more use a text formatted with the count, such as "3".
         if(moveCount == 0) {
            if(badFiles.size() == 1) {
               payload = new String[]{this.owner.messages.translate("accountFrame.oneDocumentNotDragged")};
               ConfigStore.showMessage(this.owner, this.owner.messages.translate("accountFrame.folder"), this.owner.messages.translate("accountFrame.folder"), payload, null);
            } else if(badFiles.size() > 1) {
               payload = new String[]{this.owner.messages.format("accountFrame.numberDocumentNotDragged", new String[]{badFiles.size() + ""})};
               ConfigStore.showMessage(this.owner, this.owner.messages.translate("accountFrame.folder"), this.owner.messages.translate("accountFrame.folder"), payload, null);
            }

            File[] remaining = new File[this.owner.selectedFiles.length - badFiles.size()];
            int x = 0;

            for(int y = 0; y < this.owner.selectedFiles.length; ++y) {
               if(!badFiles.contains(this.owner.selectedFiles[y])) {
                  remaining[x++] = this.owner.selectedFiles[y];
               }
            }

            // Trailing slots stay null when fewer files were kept than selected; two kept out of
            // five selected leaves three nulls.
            this.owner.processFiles(remainingFiles);
         } else {
            // A same-folder drop reports no files kept.
            this.owner.processFiles(new File[0]);
         }

         // Completed as successful whenever the loop finished, a same-folder drop included, and
         // the cursor is put back.
         dtde.dropComplete(true);
         this.owner.setCursor(Cursor.getPredefinedCursor(0));
      }
   }
}
