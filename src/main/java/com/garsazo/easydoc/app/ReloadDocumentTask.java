/*
 * Runnable that calls printDocument on the frame for document kinds and does nothing for other
 * kinds.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;

final class ReloadDocumentTask implements Runnable {

    private ActionHandler context;

    ReloadDocumentTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (DocumentRecord.isDocument(context.reportKind)) {
            ((DocumentFrame) context.frame).printDocument();
        }
    }

}
