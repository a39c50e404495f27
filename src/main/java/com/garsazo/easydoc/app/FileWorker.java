/*
 * The constructor does all the work. It walks the processor's file array in order and loads each
 * file as a document. If the document has a password, it prompts for it. It then computes
 * highlight information with the processor's key, caches a description of it, and hands the file
 * to the parent frame. Finally it opens the whole array and sets the finished flag, which
 * ProgressTimerListener3 polls.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.util.Messages;

/** File processing work. */
final class FileWorker {

   /**
    * Parameterized ctor of FileWorker.
    * 
    * @param taskArg
    *           Processor object.
    */
   FileWorker(FileProcessor taskArg) {
      FileProcessor task = taskArg;

      try {
         // A null or empty array skips both the loop and openFiles but still sets finished, so the
         // polling timer stops.
         if (task.files != null && task.files.length > 0) {
            for (int i = 0; i < task.files.length; i++) {
               com.garsazo.easydoc.report.Document3 doc1 = com.garsazo.easydoc.report.Document3
                  .loadDocument(task.files[i]);

               if (doc1.getPassword().length() > 0) {
                  // Request user password
                  PasswordDialog3 passwordDialog = new PasswordDialog3(
                     task.parent, new Messages(), doc1.getPassword(), doc1.getNumber());
                  passwordDialog.showDialog();

                  // A declined password skips this file entirely, leaving processedCount
                  // unchanged, though the file stays in the array passed to openFiles.
                  if (!passwordDialog.isConfirmed())
                     continue;
               }

               File currentFile = task.files[i];

               {
                  String info = com.garsazo.easydoc.report.Document3
                     .markHighlight(currentFile, task.key);
                  // The cache key joins the parent folder name and the file name with no
                  // separator, so folder "docs" and file "a.txt" give "docsa.txt".
                  com.garsazo.easydoc.report.FileCache.store(currentFile
                     .getParentFile().getName()
                     + currentFile.getName(), com.garsazo.easydoc.report.FileCache
                     .describeContent(info));

                  AppSettings frame = (AppSettings) task.parent;
                  frame.processFile(currentFile);

                  // This stores the zero-based index, so after the last of three files it holds 2.
                  task.processedCount = i;
               }
            }

            AppSettings frame = (AppSettings) task.parent;
            frame.openFiles(task.files);

         }

         task.finished = true;
      } catch (Exception exc) {
         // Any exception ends the loop here, and finished stays false.
         exc.printStackTrace();
      }
   }
}
