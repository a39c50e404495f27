/*
 * Keeps saved sequence positions for document extensions in one text file named seq-<millis>.lst
 * in the resource directory. The constructor keeps only the newest such file and loads it into
 * contents. recordRevision and removeRevision rewrite contents and replace the file with a newly
 * stamped one. revertDocuments compares each registered document's current sequence value with the
 * saved value and may set the sequence back to the saved value plus one.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class RevisionStore {
  /**
   * Stays null when no revision file exists.
   */
  private File latestFile = null;
  /**
   * Entries are joined by "%_%_%", and each has the form ext:_:_:value:_:_:prefix:_:_:fileName.
   */
  private String contents = "";

  public RevisionStore() {
    this.findLatestFile();
    if (this.latestFile != null && this.latestFile.exists()) {
      try {
        this.contents = FileOps.readText(this.latestFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  // keeps the newest seq-<millis>.lst file and deletes the older ones
  private void findLatestFile() {
    File[] found = (new File(ProductInfo.getDirectory("resource"))).listFiles(new RevisionFileFilter(this));
    ArrayList stamps = new ArrayList();
    File[] candidates = found;
    int count = found.length;

    for(int index = 0; index < count; ++index) {
      File candidate;
      String name = (candidate = candidates[index]).getName();
      // Strips ".lst" and then "seq-" to get the stamp, so seq-1700.lst gives 1700. A name whose
      // middle is not a number throws NumberFormatException out of the constructor.
      name = name.substring(0, name.length() - 4);
      long stamp = Long.parseLong(name.substring(4));
      stamps.add(stamp);
    }

    // Newest first, so index 0 is kept and every older file is deleted.
    Collections.sort(stamps, Collections.reverseOrder());

    for(int index = 0; index < stamps.size(); ++index) {
      if (index == 0) {
        this.latestFile = new File(ProductInfo.getDirectory("resource"), "seq-" + stamps.get(index) + ".lst");
      } else {
        (new File(ProductInfo.getDirectory("resource"), "seq-" + stamps.get(index) + ".lst")).delete();
      }
    }

  }

  public final void revertDocuments() {
    // Parses each registered document's extension into a SequenceNumber to read its current value.
    // Only documents whose type is DOCUMENT, in any case, go on to the comparison.
    Iterator iterator = DocumentRecord.registeredDocuments.iterator();

    while(iterator.hasNext()) {
      DocumentRecord document;
      SequenceNumber sequence = SequenceNumber.parse((document = (DocumentRecord)iterator.next()).getExt());
      if (document.getType().equalsIgnoreCase("DOCUMENT")) {
        String ext = document.getExt();
        long current = sequence.getValue();
        RevisionStore store;
        if ((store = this).contents.length() > 0) {
          // entries are separated by "%_%_%", their fields by ":_:_:"
          String[] entries = store.contents.split("%_%_%");

          for(int index = 0; index < entries.length; ++index) {
            // The separator after ext stops "inv" from matching an entry for "invx". The
            // comparison ignores case.
            if (entries[index].toLowerCase().startsWith(ext.toLowerCase() + ":_:_:")) {
              String[] fields = entries[index].split(":_:_:");
              String prefix = fields[2];
              String fileName = fields[3];
              // An unparseable saved value stays -1, which only a current value of -1 or less can
              // reach.
              long saved = -1L;

              try {
                saved = Long.parseLong(fields[1]);
              } catch (NumberFormatException e) {
              }

              // Reverts only when the current value has not moved past the saved one. For example,
              // with current 5 and saved 7, the sequence is set to 8 if the file check passes.
              if (current <= saved) {
                File file;
                if ((file = new File(ProductInfo.getDirectory("Folder"), fileName)).exists()) {
                  String firstLine = "";

                  try {
                    firstLine = FileOps.readFirstLine(file);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }

                  // Requires the saved file to still exist and its first line to start with the
                  // saved prefix. A read failure leaves firstLine empty.
                  if (firstLine.startsWith(prefix)) {
                    try {
                      SequenceNumber reverted;
                      (reverted = SequenceNumber.parse(ext.toLowerCase())).setValue(saved + 1L);
                      reverted.save();
                      System.out.println(ext.toUpperCase() + " revert to " + (saved + 1L));
                    } catch (DatabaseException e) {
                      e.printStackTrace();
                    }
                  }
                }
              }
              // Stops at the first entry for this ext. recordRevision writes at most one entry per
              // ext.
              break;
            }
          }
        }
      }
    }

  }

  /**
   * Drops any entry for ext, keeping each other entry followed by the separator. It then appends a
   * new entry unless value is -1 or prefix or fileName is null. For example, recordRevision("inv",
   * 5, "P", "f2") turns "inv:_:_:4:_:_:P:_:_:f1" into "inv:_:_:5:_:_:P:_:_:f2".
   */
  public final void recordRevision(String ext, long value, String prefix, String fileName) {
    String result = "";
    if (this.contents.length() > 0) {
      String[] entries = this.contents.split("%_%_%");

      for(int index = 0; index < entries.length; ++index) {
        if (!entries[index].toLowerCase().startsWith(ext.toLowerCase() + ":_:_:")) {
          result = result + entries[index] + "%_%_%";
        }
      }
    }

    if (value != -1L && prefix != null && fileName != null) {
      result = result + ext + ":_:_:" + value + ":_:_:" + prefix + ":_:_:" + fileName;
    }

    File file;
    try {
      if (this.latestFile != null && this.latestFile.exists()) {
        // The old file is deleted before the new one is written. If the write throws, no revision
        // file remains on disk and contents keeps its previous value.
        this.latestFile.delete();
      }

      // Each write gets a fresh millisecond stamp, which is what findLatestFile orders by.
      FileOps.writeText(file = new File(ProductInfo.getDirectory("resource"), "seq-" + System.currentTimeMillis() + ".lst"), result);
      this.latestFile = file;
      this.contents = result;
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * Passing -1 and nulls removes the entry for ext without adding a new one.
   */
  public final void removeRevision(String ext) {
    this.recordRevision(ext, -1L, (String)null, (String)null);
  }
}
