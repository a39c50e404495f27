/*
 * Runs FileCache.processFolder on the dialog's current folder and the given items on a SwingWorker
 * background thread, then disposes the progress dialog when that work ends.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.FileCache;

final class ExportWorker extends SwingWorker {
    private LoadDocumentDialog owner;
    private final ArrayList items;
    private final JDialog dialog;
    
    ExportWorker(final LoadDocumentDialog owner, final ArrayList lineItems, final JDialog dialog) {
        super();
        this.owner = owner;
        this.items = lineItems;
        this.dialog = dialog;
    }
    
    /**
     * SwingWorker calls done on the event dispatch thread after doInBackground returns or throws,
     * so the dialog closes either way.
     */
    protected final void done() {
        this.dialog.dispose();
    }
    
    protected final Object doInBackground() {
        FileCache.processFolder(this.owner.currentFolder, this.items);
        return null;
    }
}
