/*
 * Runs FileCache.processFiles over the given items on a SwingWorker background thread. done then
 * disposes the progress dialog; SwingWorker calls it on the event dispatch thread after the work
 * finishes or fails.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.FileCache;

final class ItemLoadWorker extends SwingWorker {
    private final ArrayList items;
    private final JDialog dialog;
    
    ItemLoadWorker(final SearchResultsFrame frame, final ArrayList lineItems, final JDialog dialog) {
        super();
        this.items = lineItems;
        this.dialog = dialog;
    }
    
    protected final void done() {
        this.dialog.dispose();
    }
    
    protected final Object doInBackground() {
        FileCache.processFiles(this.items);
        return null;
    }
}
