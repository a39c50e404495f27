/*
 * Background worker that prefetches the next folder: it finds the current folder's name among the
 * frame's account keys and steps one on with wrap-around. It then collects that folder's files
 * with document extensions and feeds them to FileCache.processFiles.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.FileOps;

/**
 * Indexes, in the background, the documents of the folder that follows the one shown in the
 * main window's folder list (the first folder after the last), so that opening it next finds
 * the file cache ready.
 */
final class NextFolderWorker extends SwingWorker {
    private AppSettings frame;

    NextFolderWorker(final AppSettings frame) {
        super();
        this.frame = frame;
    }

    protected final Object doInBackground() {
        // The keys are copied into a list so the current folder can be found by index.
        ArrayList keys = new ArrayList(frame.accountKeys);
        int current = keys.indexOf(frame.currentFolder.getName());
        // With keys a, b, c and current c (index 2), (2 + 1) % 3 = 0 picks a; a missing name gives
        // indexOf -1 and so the first key; an empty key list throws ArithmeticException.
        String next = (String) keys.get((current + 1) % keys.size());
        // The folder name is resolved under the product's Folder directory, not under the current
        // folder's parent.
        File folder = new File(ProductInfo.getDirectory("Folder"), next);

        ArrayList exts = new ArrayList();
        exts.addAll(Arrays.asList(DocumentRecord.documentExts));
        ArrayList others = new ArrayList();
        ArrayList files = new ArrayList();
        // The same document extension list goes in for both extension arguments; only files is
        // passed on for caching.
        FileOps.collectByExtension(folder, others, files, exts, exts);
        FileCache.processFiles(files);
        // The result is only the filled cache, so nothing is returned.
        return null;
    }
}
