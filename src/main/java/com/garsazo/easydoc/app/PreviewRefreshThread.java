/*
 * Background thread started by DocumentPreviewTask. When AppSettings.quickExportAutoPreview is
 * set, it exports a document's settings to its file or auto-saves a report model. It reaches the
 * frame through the task's context.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;

final class PreviewRefreshThread extends Thread {

    private DocumentPreviewTask task;

    PreviewRefreshThread(DocumentPreviewTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (AppSettings.quickExportAutoPreview) {
            if (DocumentRecord.isDocument(task.context.reportKind)) {
                // Skipped while the document frame is rendering or showing a popup.
                if (!((DocumentFrame) task.context.frame).rendering &&
                        !((DocumentFrame) task.context.frame).popupVisible) {
                    ((DocumentFrame) task.context.frame).settings.
                            exportToFile(((DocumentFrame) task.context.frame).documentFile
                            );
                }
            } else if (DocumentRecord.isReport(task.context.reportKind)) {
                ((BaseReportFrame) task.context.frame).model.autoSave(((BaseReportFrame) task.context.frame).reportFile
                );
            }
        }
    }
}
