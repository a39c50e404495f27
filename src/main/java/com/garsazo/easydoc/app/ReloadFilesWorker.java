/*
 * Background worker that feeds the frame's document list into its table model, then, on the event
 * thread, notifies the table once and closes the progress dialog.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

/**
 * Loads the documents found for the folder shown in the main window into its table model off the
 * event thread, while the modal progress dialog is shown.
 */
final class ReloadFilesWorker extends SwingWorker {
    private AppSettings frame;
    private final JDialog dialog;

    /**
     * The folder contents are not kept; the rows come from frame.documents.
     */
    ReloadFilesWorker(final AppSettings frame, final ArrayList folderContents, final JDialog dialog) {
        super();
        this.frame = frame;
        this.dialog = dialog;
    }

    /**
     * Rows are added one by one without a table event here; the table is told of them once, in
     * done().
     */
    protected final Object doInBackground() {
        // documents holds the folder's files that passed the filter (a subset of folderContents),
        // followed by the archived entries.
        for (int i = 0; i < this.frame.documents.size(); i++) {
            this.frame.tableModel.addFile((File) this.frame.documents.get(i));
        }
        return null;
    }

    /**
     * SwingWorker calls done on the event thread after doInBackground returns or throws, so the
     * progress dialog is disposed even when loading fails.
     */
    protected final void done() {
        this.frame.tableModel.fireTableDataChanged();
        this.dialog.dispose();
    }
}
