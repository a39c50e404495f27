/*
 * Moves documents dropped on a folder button into that button's folder after the folder's
 * authorization and any per-document password. Each moved document takes its ".files" folder and
 * version files along, gets its FileCache key renamed and its index entries replaced, and the kept
 * files go back through the owner's processFiles. The outcome, normal, same-folder or failed, is
 * tracked in one counter that picks both the processFiles call and the drop result.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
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
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;

/**
 * The button and folder stay fixed per target; owner provides borders, messages, selection, cursor
 * and processFiles.
 */
final class MoveDropTarget extends DropTarget {
   private AppSettings owner;
   private final JButton button;
   private final Document2 account;

   MoveDropTarget(AppSettings owner, JButton button, Document2 account) {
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
      // Without authorization only the button is reset and nothing is moved.
      if(!this.account.authorize(this.owner, this.owner.messages)) {
         this.button.setBackground(Colors.g);
         this.button.setBorder(this.owner.buttonBorder);
      } else {
         // moveCount is 0 for a normal drop, 1 when the files already sit in the target folder and
         // -1 after a failure.
         int moveCount = 0;
         // Sized from the owner's selection, so the files kept must not outnumber
         // selectedFiles.length; each kept file goes to slot numMoved.
         File[] remainingFiles = new File[this.owner.selectedFiles.length];
         int numMoved = 0;

         try {
            this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dtde.acceptDrop(DnDConstants.ACTION_MOVE);
            Transferable ex = dtde.getTransferable();
            String fileTarget = (String)ex.getTransferData(DataFlavor.stringFlavor);
            String[] payload = fileTarget.split("\n");
            ArrayList fileName = new ArrayList();
            ArrayList originalFiles = new ArrayList();
            String firstOriginalFolderName = "";
            String firstTargetFolderName = "";

            for(int i = 0; i < payload.length; ++i) {
               String uniqueName = payload[i];
               File file = new File(uniqueName);
               Document3 document = Document3.loadDocument(file);
               // A non-empty password needs confirmation; a cancelled dialog skips the file, which
               // stays in place and out of remainingFiles.
               if(document.getPassword().length() > 0) {
                  PasswordDialog3 target = new PasswordDialog3(this.owner, this.owner.messages, document.getPassword(), document.getNumber());
                  target.showDialog();
                  if(!target.isConfirmed()) {
                     continue;
                  }
               }

               // Stored before the same-folder check; when that check breaks, the empty array is
               // passed instead.
               remainingFiles[numMoved++] = file;

               // prefix "0" until the name is free in the target folder
               File newPath;
               // With a.pdf taken the loop tries 0a.pdf, then 00a.pdf, until a name is free.
               for(newPath = new File(this.account.getFile(), file.getName()); newPath.exists(); newPath = new File(this.account.getFile(), "0" + newPath.getName())) {
                  ;
               }

               // Both names are set once, from the first file kept, so every later pass compares
               // the same pair; two folders sharing a name count as one.
               if(firstOriginalFolderName.length() == 0) {
                  firstOriginalFolderName = file.getParentFile().getName();
               }

               if(firstTargetFolderName.length() == 0) {
                  firstTargetFolderName = newPath.getParentFile().getName();
               }

               // dropping onto the folder the files already live in
               if(firstOriginalFolderName.equals(firstTargetFolderName)) {
                  moveCount = 1;
                  break;
               }

               // The document moves first, then its ".files" folder is copied beside the new name
               // and deleted at the source.
               FileOps.moveFileQuiet(file, newPath);
               originalFiles.add(file);
               fileName.add(newPath);
               File src = new File(file.getParent(), file.getName() + ".files");
               FileOps.copyTree(src, new File(newPath.getParent(), newPath.getName() + ".files"));
               FileOps.deleteRecursive(src);
               // Version files, listed from the old path, move beside the new one with the
               // extension DateUtils.getExtension reads from each.
               Iterator iterator = FileOps.listVersionFiles(file).iterator();

               while(iterator.hasNext()) {
                  File f = (File)iterator.next();
                  String ver = DateUtils.getExtension(f);
                  File to = new File(newPath.getAbsolutePath() + "." + ver);
                  FileOps.moveFileQuiet(f, to);
               }

               // Keys are folder name plus file name, so Inboxa.pdf becomes Archive0a.pdf when
               // a.pdf moves to Archive as 0a.pdf.
               FileCache.renameKey(firstOriginalFolderName + file.getName(), firstTargetFolderName + newPath.getName());
            }

            // Old index entries go before the new ones are added, once for the whole drop.
            FileIndex.removeFromIndex(originalFiles);
            FileIndex.addToIndexes(fileName);
         } catch (Exception e) {
            // A failure ends the drop as failed below (it was already accepted, so rejectDrop
            // is no longer allowed); files already moved are not moved back.
            e.printStackTrace();
            moveCount = -1;
         } finally {
            // Restores the button on success and failure alike.
            this.button.setBackground(Colors.g);
            this.button.setBorder(this.owner.buttonBorder);
         }

         // A failed drop calls neither branch, so processFiles is not called.
         if(moveCount == 0) {
            // Slots past numMoved stay null; two kept out of five selected leaves three nulls.
            this.owner.processFiles(remainingFiles);
         } else if(moveCount == 1) {
            this.owner.processFiles(new File[0]);
         }

         // True for 0 and 1, false for -1; the cursor is then put back.
         dtde.dropComplete(moveCount >= 0);
         this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }
}
