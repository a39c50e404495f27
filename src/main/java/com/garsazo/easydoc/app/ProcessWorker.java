/*
 * Searches a file list in the background by splitting it among parallel FileSearchTask threads.
 * Their matches are merged into the dialog's matchedFiles, and completion is signalled through the
 * dialog's static indexLock. The waiting dialog passed in is disposed when the work ends.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Status;

final class ProcessWorker extends SwingWorker {

  private SourceDocumentDialog owner;


  private final String text;
  private final ArrayList files;
  private final DateRangeOption dateRange;
  private final Status status;
  private final int searchMode;
  private final JDialog dialog;

  ProcessWorker(SourceDocumentDialog owner, String text, ArrayList files, DateRangeOption dateRange,
                Status status, int searchMode, JDialog dialog) {
    super();
    this.owner = owner;
    this.text = text;
    this.files = files;
    this.dateRange = dateRange;
    this.status = status;
    this.searchMode = searchMode;
    this.dialog = dialog;
  }


  private Void runInThreads() {
    // Cleared first, so code waiting on indexLock sees the search as still running.
    SourceDocumentDialog.indexingDone = false;
    int noThreads = 4;
    // A blank search text uses two threads instead of four.
    if (text.trim().length() == 0)
      noThreads = 2;

    Thread[] threads = new Thread[noThreads];
    FileSearchTask[] tasks = new FileSearchTask[noThreads];
    for (int i = 0; i < noThreads; i++) {
      // Example: 10 files and 4 threads give count 3, so the tasks start at 0, 3, 6 and 9.
      int count = files.size() / noThreads + 1;
      tasks[i] = new FileSearchTask(files, i * count, (i + 1) * count, text, dateRange, status, null, "",
                    owner.openFolder.getName(), searchMode);
      threads[i] = new Thread(tasks[i]);
    }

    for (int i = 0; i < noThreads; i++)
      threads[i].start();

    // Every thread is joined before merging, so matchedFiles is filled only from this worker
    // thread.
    for (int i = 0; i < noThreads; i++) {
      try {
        threads[i].join();
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }

    for (int i = 0; i < noThreads; i++) {
      owner.matchedFiles.addAll(tasks[i].getMatches());
    }

    // Setting the flag and calling notifyAll while holding the lock lets waiters wake and see
    // indexingDone true.
    synchronized (SourceDocumentDialog.indexLock) {
      SourceDocumentDialog.indexingDone = true;
      SourceDocumentDialog.indexLock.notifyAll();
    }
    return null;

  }

  /**
   * Runs on the event thread after doInBackground returns.
   */
  protected final void done() {
    dialog.dispose();
  }

  protected final Object doInBackground() {
    return runInThreads();
  }

} // ProcessWorker
