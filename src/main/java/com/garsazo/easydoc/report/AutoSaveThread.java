/*
 * Runs the report's autoSave for the given source file on a separate thread, but only if
 * AppSettings.quickExportAutoPrint is set when the thread runs.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.AppSettings;

import java.io.File;

final class AutoSaveThread extends Thread {
    private Report report;
    private final File file;

    AutoSaveThread(Report report, File file) {
        this.report = report;
        this.file = file;
    }

    @Override
    public final void run() {
        if (AppSettings.quickExportAutoPrint) {
            this.report.autoSave(this.file);
        }

    }
}
