/*
 * Searches a document list in parallel for the search results frame. The list is cut into index
 * ranges, and each range is scanned by a FileSearchTask on its own thread. After every thread is
 * joined, the matches are appended to a shared rows list. A ready callback and a lock object
 * signal when the results are in, and the progress dialog is disposed when the worker finishes.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Status;

class ParallelSearchWorker extends SwingWorker {
    private final ArrayList rows;
    private final String keyword;
    private final ArrayList documents;
    private final DateRangeOption dateRange;
    private final Status status;
    private final String author;
    private final String title;
    private final String folderName;
    private final int searchMode;
    private final Consumer<Boolean> ready;
    private final Object lock;
    private final JDialog dialog;
    
    /**
     * Wires the search to the frame: results go into the frame's rows, the ready flag is the
     * static SearchResultsFrame.resultsReady and waiters use SearchResultsFrame.resultsLock. A
     * null folder name and search mode 0 are passed.
     */
    ParallelSearchWorker(final SearchResultsFrame owner, final String keyword, final ArrayList documents, final DateRangeOption dateRange, final Status status, final String author, final String title, final JDialog dialog) {
        this(owner.rows, keyword, documents, dateRange, status, author, title, null, 0, ready -> SearchResultsFrame.resultsReady = ready, SearchResultsFrame.resultsLock, dialog);
    }

    /**
     * The same search for another caller: the matches go into rows, FileSearchTask gets the
     * folder name and search mode, and ready is set (false at the start, true after the merge)
     * before the waiters on lock are woken.
     */
    ParallelSearchWorker(final ArrayList rows, final String keyword, final ArrayList documents, final DateRangeOption dateRange, final Status status, final String author, final String title, final String folderName, final int searchMode, final Consumer<Boolean> ready, final Object lock, final JDialog dialog) {
        super();
        this.rows = rows;
        this.keyword = keyword;
        this.documents = documents;
        this.dateRange = dateRange;
        this.status = status;
        this.author = author;
        this.title = title;
        this.folderName = folderName;
        this.searchMode = searchMode;
        this.ready = ready;
        this.lock = lock;
        this.dialog = dialog;
    }
    
    /**
     * keyword must not be null, since trim is called on it.
     */
    private Void searchInThreads() {
        this.ready.accept(false);
        int n = 5;
        // A keyword that is blank after trimming runs 3 threads instead of 5.
        if (this.keyword.trim().length() == 0) {
            n = 3;
        }
        final Thread[] array = new Thread[n];
        final FileSearchTask[] array2 = new FileSearchTask[n];
        for (int i = 0; i < n; ++i) {
            // The chunk size is size / n + 1, so the ranges reach past every index. Example: 10
            // documents and 5 threads give 3, with starts 0, 3, 6, 9 and 12, so all ten are
            // covered.
            final int n2 = this.documents.size() / n + 1;
            array2[i] = new FileSearchTask(this.documents, i * n2, (i + 1) * n2, this.keyword, this.dateRange, this.status, this.author, this.title, this.folderName, this.searchMode);
            array[i] = new Thread(array2[i]);
        }
        for (int j = 0; j < n; ++j) {
            array[j].start();
        }
        // Every thread is joined before the merge, so each task's matches are complete when read.
        // An interruption is printed and the remaining joins still run.
        for (int k = 0; k < n; ++k) {
            try {
                array[k].join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Matches are appended range by range in range order, after whatever rows already held.
        for (int l = 0; l < n; ++l) {
            this.rows.addAll(array2[l].getMatches());
        }
        // ready turns true before notifyAll, so a waiter that wakes finds the results already
        // merged.
        this.ready.accept(true);
        synchronized (this.lock) {
            this.lock.notifyAll();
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
