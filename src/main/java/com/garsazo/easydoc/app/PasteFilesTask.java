/*
 * Pastes the files remembered by the copy task into the frame's current folder as new documents.
 * Each source whose extension the frame's access rules allow gets a fresh random file name; if it
 * loads as a Document3, its number is replaced with the next sequence value for that extension and
 * its four image references are copied under new names in the temp2 directory. The text is
 * written, the source's .files directory copied, the sequence advanced and saved, and the
 * connection committed. New files are then indexed, skip and success messages shown and the pasted
 * files opened in the frame.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SequenceNumber;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.MessageThread;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Task for pasting copied files.
 */
final class PasteFilesTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new paste files task.
     *
     * @param holder the action handler
     */
    PasteFilesTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Pastes the copied files into the current folder.
     */
    public final void run() {
        // files is filled by the copy task, and without it the user is told to copy first.
        if ((holder.frame.files != null) && (holder.frame.files.length > 0)) {
            int numCopied = 0;

            // Pasting goes ahead only when AppUtils.isAllowed accepts the number of copied files;
            // otherwise nothing is written, but the trial reminder below still runs.
            if (AppUtils.isAllowed(holder.frame.files.length)) {
                holder.frame.showTrialStatus();
                holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                ArrayList<File> newDocs = new ArrayList<File>();
                // Sized for every copied file but filled only at index numCopied, so slots for
                // skipped, empty or failed files stay null when the array is handed to openFiles.
                File[] newFiles = new File[holder.frame.files.length];
                int invalidDocs = 0;

                for (int i = 0; i < holder.frame.files.length; i++) {
                    File fileToCopy = holder.frame.files[i];
                    String extension = DateUtils.getExtension(fileToCopy).toLowerCase();

                    // Files whose lower-cased extension the frame's access object rejects are
                    // counted in invalidDocs and skipped before any file or database work.
                    if (!holder.frame.access.isVisibleTo(extension)) {
                        invalidDocs++;
                        continue;
                    }

                    // Prefixes for the copied image files are the upper-cased extension plus LC,
                    // LS, RC or RS, so a file ending in abc gets ABCLC for its left chop.
                    String leftChopId = DateUtils.getExtension(fileToCopy).toUpperCase()+"LC";
                    String leftSignId = DateUtils.getExtension(fileToCopy).toUpperCase()+"LS";
                    String rightChopId = DateUtils.getExtension(fileToCopy).toUpperCase()+"RC";
                    String rightSignId = DateUtils.getExtension(fileToCopy).toUpperCase()+"RS";
                    
                    // Candidate names are Math.round(Math.random() * 99999999.0), a number from 0
                    // to 99999999, plus the extension, redrawn until no file of that name exists
                    // in the current folder.
                    File newDoc;
                    Connection con = null;
                    File newDoc1 = new File(holder.frame.currentFolder + File.separator + Math.round(Math.random() * 99999999.0) + "." + extension);

                    // Picks a random file name that does not exist yet.
                    for (newDoc = new File(holder.frame.currentFolder + File.separator + Math.round(Math.random() * 99999999.0) + "." + extension); newDoc.exists(); newDoc = new File(holder.frame.currentFolder + File.separator + Math.round(Math.random() * 99999999.0) + "." + extension)) {
                        ;
                    }
                    
                    // s1 is the name up to its first dot, which is the random number: for
                    // 12345678.abc it is 12345678, and it is later joined to the image prefixes.
                    String s1 = newDoc.getName().substring(0, newDoc.getName().indexOf("."));
                    
                    try {
                        String doc = FileOps.readText(fileToCopy);
                        con = DatabaseManager.connectExisting("easydoc");
                        // The sequence counter is looked up by the file's extension, so each
                        // document type keeps its own numbering.
                        SequenceNumber sn = SequenceNumber.parse(extension);

                        // A source with empty text is skipped without being written, counted as
                        // pasted or reported as invalid.
                        if (doc.length() > 0) {
                            Document3 document = Document3.loadDocument(fileToCopy);

                            // When the text does not load as a Document3, it is written unchanged,
                            // keeping its original number and image references.
                            if (document != null) {
                                // The new document takes the current sequence value; the counter
                                // is advanced only after the file has been written.
                                document.setNumber(sn.formatNumber());
                                // All four image references are handled alike: an empty value or
                                // the literal NULL is stored as NULL, otherwise the image is
                                // copied and the document points to the copy's bare file name.
                                if (document.getLeftChop().length() > 0 && !document.getLeftChop().equals("NULL")) {
                                    File ff = new File(document.getLeftChop());
                                    File f = ff;
                                    // A reference without a parent directory is a bare name and is
                                    // looked up in the temp2 directory.
                                    if (ff.getParent() == null) {
                                        f = new File(ProductInfo.getDirectory("temp2"), ff.getName());
                                    }
                                    // The copy is named prefix, random number and the image's own
                                    // extension, e.g. ABCLC12345678.png, so a pasted document gets
                                    // its own image files instead of sharing the source's.
                                    File nf = new File(ProductInfo.getDirectory("temp2"), leftChopId + s1 + "." + DateUtils.getExtension(f));
                                    FileOps.copyFile(f, nf);
                                    document.setLeftChopValue(nf.getName());
                                } else {
                                    document.setLeftChopValue("NULL");
                                }
                                if (document.getLeftSign().length() > 0 && !document.getLeftSign().equals("NULL")) {
                                    File ff = new File(document.getLeftSign());
                                    File f = ff;
                                    if (ff.getParent() == null) {
                                        f = new File(ProductInfo.getDirectory("temp2"), ff.getName());
                                    }
                                    File nf = new File(ProductInfo.getDirectory("temp2"), leftSignId + s1 + "." + DateUtils.getExtension(f));
                                    FileOps.copyFile(f, nf);
                                    document.setLeftSignValue(nf.getName());
                                } else {
                                    document.setLeftSignValue("NULL");
                                }
                                if (document.getRightChop().length() > 0 && !document.getRightChop().equals("NULL")) {
                                    File ff = new File(document.getRightChop());
                                    File f = ff;
                                    if (ff.getParent() == null) {
                                        f = new File(ProductInfo.getDirectory("temp2"), ff.getName());
                                    }
                                    File nf = new File(ProductInfo.getDirectory("temp2"), rightChopId + s1 + "." + DateUtils.getExtension(f));
                                    FileOps.copyFile(f, nf);
                                    document.setRightChopValue(nf.getName());
                                } else {
                                    document.setRightChopValue("NULL");
                                }
                                if (document.getRightSign().length() > 0 && !document.getRightSign().equals("NULL")) {
                                    File ff = new File(document.getRightSign());
                                    File f = ff;
                                    if (ff.getParent() == null) {
                                        f = new File(ProductInfo.getDirectory("temp2"), ff.getName());
                                    }
                                    File nf = new File(ProductInfo.getDirectory("temp2"), rightSignId + s1 + "." + DateUtils.getExtension(f));
                                    FileOps.copyFile(f, nf);
                                    document.setRightSignValue(nf.getName());
                                } else {
                                    document.setRightSignValue("NULL");
                                }
                                // The updated document is serialized back into text, replacing the
                                // source text read above.
                                doc = document.toRecordLine();
                            }
                            
                            newFiles[numCopied] = newDoc;
                            FileOps.writeText(newDoc, doc);
                            newDocs.add(newDoc);

                            // Companion data lives in a directory named after the file plus
                            // .files, and it is copied to match the new name, e.g.
                            // 12345678.abc.files.
                            File sourceDir = new File(fileToCopy.getParent(), fileToCopy.getName() + ".files");
                            File newDocDir = new File(newDoc.getParent(), newDoc.getName() + ".files");
                            FileOps.copyTree(sourceDir, newDocDir);

                            // Advancing and saving the counter after the write gives the next
                            // pasted document of this extension a new number; if an earlier step
                            // throws, the counter keeps its value.
                            sn.setValue(sn.getValue() + 1L);
                            sn.saveValue();

                            // Commit happens only after the file, its directory and the
                            // sequence value are all written; the connection is closed on every path.
                            con.commit();
                            con.close();

                            // numCopied counts only files that reached this point, and it doubles
                            // as the next free index in newFiles.
                            numCopied++;
                        }
                    } catch (IOException ex) {
                        // I/O and SQL errors are only printed and the loop moves on to the next
                        // file, which is then not counted in numCopied; other exceptions leave the
                        // method.
                        ex.printStackTrace();
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    } finally {
                        if (con != null) {
                            try {
                                con.close();
                            } catch (SQLException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                // The written files are indexed together once the loop ends.
                FileIndex.addToIndexes(newDocs);

                // One skipped file gets a singular message; more get a formatted message that
                // carries the count, e.g. 3.
                if (invalidDocs == 1) {
                    String[] sa = new String[1];
                    sa[0] = holder.frame.messages.translate("accountFrame.oneDocumentNotPasted");
                    ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("accountFrame.folder"), holder.frame.messages.translate("accountFrame.folder"), sa, null);
                    holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } else if (invalidDocs > 1) {
                    String[] sa = new String[1];
                    sa[0] = holder.frame.messages.format("accountFrame.numberDocumentNotPasted", new String[]{String.valueOf(invalidDocs)});
                    ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("accountFrame.folder"), holder.frame.messages.translate("accountFrame.folder"), sa, null);
                    holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

                // The success note is singular for one pasted file and plural for more; nothing is
                // shown when none succeeded.
                if (numCopied > 0) {
                    String text = holder.frame.messages.translate("ccFrame.filePasted");
                    
                    if (numCopied > 1) {
                        text = holder.frame.messages.translate("ccFrame.filesPasted");
                    }

                    new MessageThread(holder.frame, text).start();
                }

                // openFiles receives the whole newFiles array, including any null slots.
                holder.frame.openFiles(newFiles);
            }

            // Runs whether or not the paste was allowed.
            AppUtils.showTrialReminder(holder.frame.messages);
        } else {
            new MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.copyFirst")).start();
        }

        // Resets the cursor on every path that returns normally, including the copy-first branch
        // where it was never changed.
        holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
