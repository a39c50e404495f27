/*
 * Performs the second, background write of a report file started by Report.saveAsync. It marks the
 * report generated, rewrites the file with the detailed XML under a header of name and date, then
 * has the dialog reload its file list.
 */
package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.ReportDialog;
import com.garsazo.easydoc.util.FileOps;

import java.io.File;
import java.io.IOException;

final class SaveAndNotifyThread extends Thread {
    private Report report;
    private final File file;
    private final ReportDialog callback;

    SaveAndNotifyThread(Report report, File file, ReportDialog callback) {
        this.report = report;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // An IOException skips the reload, so the dialog keeps the listing from the first
            // write.
            this.report.generated = 1;
            String xml = this.report.toXml(false, true);
            String content = this.report.name + ":_:_:" + this.report.date + "\n" + xml;
            FileOps.writeText(this.file, content);
            this.callback.reloadFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
