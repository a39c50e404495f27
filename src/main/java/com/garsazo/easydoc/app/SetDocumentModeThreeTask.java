/*
 * Runnable that calls printWithLabels(3) on the frame, only for document kinds; other kinds are
 * ignored.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;

final class SetDocumentModeThreeTask implements Runnable {

    private ActionHandler context;

    SetDocumentModeThreeTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (DocumentRecord.isDocument(context.reportKind)) {
            ((DocumentFrame) context.frame).printWithLabels(3);
        }
    }

}
