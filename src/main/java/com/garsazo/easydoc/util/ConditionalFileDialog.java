package com.garsazo.easydoc.util;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JDialog;

/**
 * A platform-aware {@link FileDialog} class.
 *
 * <p>
 * Multiple file selection is only available on Mac systems.
 *
 */
public final class ConditionalFileDialog extends FileDialog {

    /**
     * Creates a new {@link ConditionalFileDialog} instance. Always uses
     * {@code FileDialog.LOAD} mode.
     *
     * @param beforeDialog Parent dialog.
     * @param dialogTitle  Dialog title.
     * @param dialogMode   Dialog mode (not used).
     */
    public ConditionalFileDialog(JDialog beforeDialog, String dialogTitle,
                                 int dialogMode) {
        // dialogMode is ignored; the dialog always opens in LOAD mode.
        super(beforeDialog, dialogTitle, FileDialog.LOAD);
    }

    @Override
    public final void setMultipleMode(boolean enable) {
        // On other platforms the request is ignored and the dialog stays single-selection.
        if (DateUtils.isMac()) {
            super.setMultipleMode(enable);
        }
    }

    @Override
    public final File[] getFiles() {
        File[] selectedFiles;
        if (DateUtils.isMac()) {
            selectedFiles = super.getFiles();
        } else {
            // Off Mac this is always empty even after a choice, so callers there get the result
            // only from getFile().
            selectedFiles = new File[0];
        }
        return selectedFiles;
    }

}
