/*
 * Closes the handler's frame by dispatching a window-closing event to it, so the frame's own close
 * handling runs. A kind that is neither a document nor a report does nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowEvent;

import com.garsazo.easydoc.report.DocumentRecord;

final class CloseWindowTask implements Runnable {
    private ActionHandler owner;

    CloseWindowTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        // 201 = WindowEvent.WINDOW_CLOSING
        if (DocumentRecord.isDocument(this.owner.reportKind)) {
            ((DocumentFrame) this.owner.frame).dispatchEvent(new WindowEvent(this.owner.frame, 201));
        } else if (DocumentRecord.isReport(this.owner.reportKind)) {
            ((BaseReportFrame) this.owner.frame).dispatchEvent(new WindowEvent(this.owner.frame, 201));
        }
    }
}
