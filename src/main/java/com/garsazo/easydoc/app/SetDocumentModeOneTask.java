/*
 * Prints the current item. Documents print via printWithLabels(1). Reports prepare their file and
 * print the model to it under a wait cursor.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Report;
import com.garsazo.easydoc.util.DateUtils;
import java.awt.Cursor;
import java.io.File;

final class SetDocumentModeOneTask implements Runnable {

    private ActionHandler context;

    SetDocumentModeOneTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (DocumentRecord.isDocument(context.reportKind)) {
            ((DocumentFrame) context.frame).printWithLabels(1);
        } else if (DocumentRecord.isReport(context.reportKind)) {
            BaseReportFrame reportFrame = (BaseReportFrame) context.frame;
            reportFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Report report = reportFrame.model;
            File reportFile = reportFrame.reportFile;
            // The file is prepared before the model prints to it, and the wait cursor stays until
            // print returns.
            DateUtils.prepareFile(reportFrame.reportFile);
            report.print(reportFile
            );
            reportFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
