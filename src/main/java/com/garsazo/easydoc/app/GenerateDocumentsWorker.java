/*
 * Adapts the shared ParallelSearchWorker to the main window, with no logic of its own.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;

import javax.swing.JDialog;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.Status;

/**
 * ParallelSearchWorker for the folder shown in the main window: the matches go into the frame's
 * documents, and the frame, which waits on AppSettings.lock2 until isShuttingDown is set, is woken.
 */
final class GenerateDocumentsWorker extends ParallelSearchWorker {

    GenerateDocumentsWorker(final AppSettings frame, final String keyword, final ArrayList source, final DateRangeOption comparisonOption, final Status status, final String searchPattern, final String allowedTypes, final int searchMode, final JDialog dialog) {
        // frame.documents and the folder name are read once here, so the worker keeps the folder
        // that was current at construction. Its ready callback writes the static flag the frame
        // waits on.
        super(frame.documents, keyword, source, comparisonOption, status, searchPattern, allowedTypes, frame.currentFolder.getName(), searchMode, ready -> AppSettings.isShuttingDown = ready, AppSettings.lock2, dialog);
    }
}
