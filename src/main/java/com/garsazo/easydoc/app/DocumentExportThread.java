/*
 * A Thread that holds one folder view request and, in run, passes all of it except the folder to
 * the frame's showFolder in a single call. Because run executes on this thread, the event thread
 * stays free while the folder is indexed and filtered. The caller starts the thread; it does
 * nothing until then.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;

/**
 * Second half of opening a folder in the main window, run off the event thread once the frame
 * is laid out: indexes and filters the folder's files and loads them into the table (the frame's
 * filtering showFolder, which shows its progress in modal dialogs). The sort column and direction
 * go on as its start and end parameters; null and "" mean no such filter.
 */
final class DocumentExportThread extends Thread {
    private AppSettings frame;
    private final String glImage;
    private final File folder;
    private final String search;
    private final DocumentRecord docType;
    private final DateRangeOption timeFilter;
    private final Status statusFilter;
    private final boolean recycleBin;
    private final String sortColumn;
    private final String sortDirection;
    private final int byFilter;

    /**
     * Keeps the arguments as given; null strings and null filters are stored and passed on
     * unchanged.
     */
    DocumentExportThread(AppSettings frame, String glImage, File folder, String search, DocumentRecord docType,
            DateRangeOption timeFilter, Status statusFilter, boolean recycleBin, String sortColumn, String sortDirection, int byFilter) {
        this.frame = frame;
        this.glImage = glImage;
        this.folder = folder;
        this.search = search;
        this.docType = docType;
        this.timeFilter = timeFilter;
        this.statusFilter = statusFilter;
        this.recycleBin = recycleBin;
        this.sortColumn = sortColumn;
        this.sortDirection = sortDirection;
        this.byFilter = byFilter;
    }

    /**
     * The argument order differs from the constructor's: the folder is left out, and byFilter goes
     * last after the two sort values.
     */
    @Override
    public final void run() {
        // The folder is the frame's currentFolder already, which showFolder reads.
        frame.showFolder(glImage, search, docType, timeFilter, statusFilter, recycleBin, sortColumn, sortDirection, byFilter);
    }
}
