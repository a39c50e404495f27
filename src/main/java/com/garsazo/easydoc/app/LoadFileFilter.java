/*
 * Accepts a file name in the Mac open dialog only when both hold: its extension, as returned by
 * DateUtils.getExtension, is in DocumentRecord.documentExts, and the dialog's fileTypeSettings
 * mark that extension visible. The JFileChooser path builds its filter from the same two checks.
 */
package com.garsazo.easydoc.app;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.DocumentRecord;

/**
 * The file extension filter used in the Mac
 * open file dialog.
 *
 */
final class LoadFileFilter implements FilenameFilter {
    /** The browse listener. */
    private BrowseListener browseListener;

    /**
     * Constructor.
     * @param listener The browse listener
     */
    LoadFileFilter(BrowseListener listener) {
        this.browseListener = listener;
    }

    /**
     * Check file name match extension.
     */
    @Override
    public final boolean accept(final File dir, final String name) {
        // The directory argument is ignored, so only the name decides.
        String ext = DateUtils.getExtension(name);
        if (Arrays.asList(DocumentRecord.documentExts).contains(ext)) {
            if (browseListener.dialog.fileTypeSettings.isVisibleTo(ext)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
