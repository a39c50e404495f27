/*
 * Saves the current document or report and, when the save took effect, shows a short confirmation
 * through MessageThread.
 */
package com.garsazo.easydoc.app;

import javax.swing.JFrame;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.MessageThread;

final class SaveTask implements Runnable {
    private ActionHandler owner;

    SaveTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        // An unlicensed copy gets a purchase reminder in a new, separate JFrame, and the save
        // still proceeds.
        if (!AppUtils.checkLicense()) {
            String[] message = {"If you found this software useful, please consider purchase a license."};
            ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", message, null);
        }
        if (DocumentRecord.isDocument(this.owner.reportKind)) {
            DocumentFrame theFrame = (DocumentFrame) this.owner.frame;
            theFrame.saveDocument();
            DocumentFrame theFrame2 = (DocumentFrame) this.owner.frame;
            // saved is read after saveDocument returns, so no confirmation appears when it stays
            // false.
            if (theFrame2.saved) {
                DocumentFrame theFrame3 = (DocumentFrame) this.owner.frame;
                // In restricted mode the confirmation is suppressed unless the frame is in
                // template mode, which gets its own wording.
                if (!theFrame3.restrictedMode || ((DocumentFrame) this.owner.frame).templateMode) {
                    theFrame = (DocumentFrame) this.owner.frame;
                    if (theFrame.templateMode) {
                        new MessageThread(this.owner.frame, this.owner.resources.translate("templateFrame.save")).start();
                        return;
                    } else {
                        new MessageThread(this.owner.frame, this.owner.resources.translate("documentFrame.docSave")).start();
                        return;
                    }
                }
                return;
            }
            return;
        } else if (DocumentRecord.isReport(this.owner.reportKind)) {
            ((BaseReportFrame) this.owner.frame).save();
            BaseReportFrame theFrame4 = (BaseReportFrame) this.owner.frame;
            // For reports, the modified flag read after save() decides whether a confirmation
            // appears.
            if (theFrame4.modified) {
                new MessageThread(this.owner.frame, this.owner.resources.translate("documentFrame.rptSave")).start();
            }
        }
    }
}
