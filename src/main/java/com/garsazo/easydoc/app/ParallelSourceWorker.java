/*
 * Runs the same threaded search for the load document dialog: 4 threads, or 2 for a blank keyword,
 * each run a FileSearchTask over one slice of the document list. Each task gets the owner's
 * current folder name, a null author and an empty title. Matches are appended to the owner's
 * matchedFiles. The static indexed flag is cleared at the start and set at the end under
 * indexLock, where every waiter is notified.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Status;

final class ParallelSourceWorker extends SwingWorker {
    private LoadDocumentDialog owner;
    private final String keyword;
    private final ArrayList documents;
    private final DateRangeOption dateRange;
    private final Status status;
    private final int searchMode;
    private final JDialog dialog;
    
    ParallelSourceWorker(final LoadDocumentDialog owner, final String keyword, final ArrayList documents, final DateRangeOption dateRange, final Status status, final int searchMode, final JDialog dialog) {
        super();
        this.owner = owner;
        this.keyword = keyword;
        this.documents = documents;
        this.dateRange = dateRange;
        this.status = status;
        this.searchMode = searchMode;
        this.dialog = dialog;
    }
    
    private Void searchInThreads() {
        // Cleared before any thread starts, so indexed reads false for the whole time matches are
        // being gathered.
        LoadDocumentDialog.indexed = false;
        int n = 4;
        // keyword must not be null, since trim is called on it.
        if (this.keyword.trim().length() == 0) {
            n = 2;
        }
        final Thread[] array = new Thread[n];
        final FileSearchTask[] array2 = new FileSearchTask[n];
        for (int i = 0; i < n; ++i) {
            // Chunking works as in the other worker: 9 documents and 4 threads give a size of 3,
            // with ranges starting at 0, 3, 6 and 9.
            final int n2 = this.documents.size() / n + 1;
            array2[i] = new FileSearchTask(this.documents, i * n2, (i + 1) * n2, this.keyword, this.dateRange, this.status, null, "", this.owner.currentFolder.getName(), this.searchMode);
            array[i] = new Thread(array2[i]);
        }
        for (int j = 0; j < n; ++j) {
            array[j].start();
        }
        // Joins run before the merge so each task's matches are complete; an interruption is
        // printed and the loop goes on.
        for (int k = 0; k < n; ++k) {
            try {
                array[k].join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        for (int l = 0; l < n; ++l) {
            this.owner.matchedFiles.addAll(array2[l].getMatches());
        }
        // The flag is set inside the lock together with notifyAll, so a thread that checks indexed
        // under indexLock before waiting cannot miss the wake-up.
        synchronized (LoadDocumentDialog.indexLock) {
            LoadDocumentDialog.indexed = true;
            LoadDocumentDialog.indexLock.notifyAll();
        }
        return null;
    }
    
    protected final void done() {
        this.dialog.dispose();
    }
    
    protected final Object doInBackground() {
        return this.searchInThreads();
    }
}
