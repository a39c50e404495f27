package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Status;

/**
 * Splits the document list into slices and searches each slice on its own thread. It then merges
 * the matches into the frame's rows and wakes anyone waiting on resultsLock.
 */
final class ParallelSearchWorker extends SwingWorker {
    private SearchResultsFrame owner;
    private final String keyword;
    private final ArrayList documents;
    private final DateRangeOption searchType;
    private final Status scope;
    private final String author;
    private final String title;
    private final JDialog dialog;
    
    ParallelSearchWorker(final SearchResultsFrame owner, final String label, final ArrayList source, final DateRangeOption comparisonOption, final Status scheduleStatus, final String userName, final String subject, final JDialog dialog) {
        super();
        this.owner = owner;
        this.keyword = label;
        this.documents = source;
        this.searchType = comparisonOption;
        this.scope = scheduleStatus;
        this.author = userName;
        this.title = subject;
        this.dialog = dialog;
    }
    
    private Void searchInThreads() {
        // Cleared before any thread starts, so waiters on resultsLock keep waiting until the merge
        // below is complete.
        SearchResultsFrame.resultsReady = false;
        int n = 5;
        // An all-blank keyword uses 3 threads instead of 5.
        if (this.keyword.trim().length() == 0) {
            n = 3;
        }
        final Thread[] array = new Thread[n];
        final FileSearchTask[] array2 = new FileSearchTask[n];
        for (int i = 0; i < n; ++i) {
            // Slice width is size / n + 1, so the slices always reach the end of the list.
            // Example: 10 documents with 5 threads gives width 3 and ranges 0–3, 3–6, 6–9, 9–12,
            // 12–15.
            final int n2 = this.documents.size() / n + 1;
            array2[i] = new FileSearchTask(this.documents, i * n2, (i + 1) * n2, this.keyword, this.searchType, this.scope, this.author, this.title, null, 0);
            array[i] = new Thread(array2[i]);
        }
        for (int j = 0; j < n; ++j) {
            array[j].start();
        }
        // Every thread is joined before any matches are read. Merging earlier could miss results.
        for (int k = 0; k < n; ++k) {
            try {
                array[k].join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Matches are appended slice by slice, so the rows keep document-list order.
        for (int l = 0; l < n; ++l) {
            this.owner.rows.addAll(array2[l].getMatches());
        }
        // The flag is set before notifyAll so a woken waiter sees it as true.
        SearchResultsFrame.resultsReady = true;
        synchronized (SearchResultsFrame.resultsLock) {
            SearchResultsFrame.resultsLock.notifyAll();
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
