package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.FileSearchTask;
import com.garsazo.easydoc.report.Status;

/**
 * Filters the files of the folder shown in the main window: splits the list into slices and
 * searches each slice on its own thread, then merges the matches into the frame's documents and
 * wakes the frame, which waits on AppSettings.lock2 until isShuttingDown is set.
 */
final class GenerateDocumentsWorker extends SwingWorker {
    private AppSettings frame;
    private final String keyword;
    private final ArrayList documents;
    private final DateRangeOption searchType;
    private final Status scope;
    private final String searchPattern;
    private final String allowedTypes;
    private final int searchMode;
    private final JDialog dialog;

    GenerateDocumentsWorker(final AppSettings frame, final String keyword, final ArrayList source, final DateRangeOption comparisonOption, final Status status, final String searchPattern, final String allowedTypes, final int searchMode, final JDialog dialog) {
        super();
        this.frame = frame;
        this.keyword = keyword;
        this.documents = source;
        this.searchType = comparisonOption;
        this.scope = status;
        this.searchPattern = searchPattern;
        this.allowedTypes = allowedTypes;
        this.searchMode = searchMode;
        this.dialog = dialog;
    }

    private Void searchInThreads() {
        // Cleared before any thread starts, so the frame keeps waiting until the merge below is
        // complete.
        AppSettings.isShuttingDown = false;
        int n = 5;
        // An all-blank keyword uses 3 threads instead of 5.
        if (this.keyword.trim().length() == 0) {
            n = 3;
        }
        final Thread[] array = new Thread[n];
        final FileSearchTask[] array2 = new FileSearchTask[n];
        for (int i = 0; i < n; ++i) {
            // Slice width is size / n + 1, so the slices always reach the end of the list.
            final int n2 = this.documents.size() / n + 1;
            array2[i] = new FileSearchTask(this.documents, i * n2, (i + 1) * n2, this.keyword, this.searchType, this.scope, this.searchPattern, this.allowedTypes, this.frame.currentFolder.getName(), this.searchMode);
            array[i] = new Thread(array2[i]);
        }
        for (int j = 0; j < n; ++j) {
            array[j].start();
        }
        // Every thread is joined before any matches are read.
        for (int k = 0; k < n; ++k) {
            try {
                array[k].join();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Matches are appended slice by slice, so the documents keep folder order.
        for (int l = 0; l < n; ++l) {
            this.frame.documents.addAll(array2[l].getMatches());
        }
        // The flag is set before notifyAll so a woken waiter sees it as true.
        AppSettings.isShuttingDown = true;
        synchronized (AppSettings.lock2) {
            AppSettings.lock2.notifyAll();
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
