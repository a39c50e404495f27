/*
 * A SwingWorker that runs FileCache.processFiles on the given list and disposes the dialog in
 * done. The worker must be executed before a modal dialog is made visible, because setVisible on a
 * modal dialog blocks the calling thread until dispose is called.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.FileCache;

/**
 * Brings the file cache up to date for the files of the folder shown in the main window (stale
 * entries are dropped and new files indexed) off the event thread, while the modal "indexing"
 * dialog is shown.
 */
final class DeleteFilesWorker extends SwingWorker {
    private final ArrayList files;
    private final JDialog dialog;

    /**
     * Keeps only the file list and the dialog; the frame argument is accepted for the call site.
     */
    DeleteFilesWorker(final AppSettings frame, final ArrayList files, final JDialog dialog) {
        super();
        this.files = files;
        this.dialog = dialog;
    }

    /**
     * done runs on the event thread after doInBackground finishes, even if it threw, so the dialog
     * is always closed.
     */
    protected final void done() {
        this.dialog.dispose();
    }

    protected final Object doInBackground() {
        // There is no result to return; the work is the side effect of processFiles on the list.
        FileCache.processFiles(this.files);
        return null;
    }
}
