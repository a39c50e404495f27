/*
 * Lets the user set or clear a password for the open document or report and stores it. A
 * confirmation dialog comes first, then a PasswordDialog. On confirmation, the new value goes into
 * the document settings or the report model according to the owner's report kind. It is saved
 * there and announced, and finally copied into the owner's password field. ActionHandler queues
 * this task for the "PASSWORD" command only after its guards pass.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;

final class PasswordTask implements Runnable {
    private ActionHandler owner;

    PasswordTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        // The prompt key depends on whether the frame shows a document or a report.
        String title = "documentFrame.setDocPasswordSave";
        if (DocumentRecord.isReport(this.owner.reportKind)) {
            title = "documentFrame.setRptPasswordSave";
        }
        MessageDialog dlg = new MessageDialog(this.owner.frame, this.owner.resources, this.owner.resources.translate(title), this.owner.resources.translate("documentFrame.setPassword"));
        int result = dlg.showDialog();
        // Going on requires result 0, the first button of the confirmation dialog.
        if (result != 0) {
            return;
        }
        PasswordDialog passwordDialog = new PasswordDialog(this.owner, this.owner.frame, this.owner.resources);
        passwordDialog.display();
        // Cancelling the password dialog leaves the stored password and this handler's copy
        // unchanged.
        if (!passwordDialog.isConfirmed()) {
            return;
        }
        // A kind that is neither document nor report stores and saves nothing here, yet the
        // handler's copy below is still replaced.
        if (DocumentRecord.isDocument(this.owner.reportKind)) {
            ((DocumentFrame) this.owner.frame).settings.setPassword(new String(passwordDialog.newPasswordField.getPassword()));
            // An empty field clears the password: an empty string is stored and "pwdClear" is
            // shown instead of "pwdUpdated".
            if (passwordDialog.newPasswordField.getPassword().length == 0) {
                String[] message = {this.owner.resources.translate("documentFrame.pwdClear")};
                // Document notices take their title from localize(reportKind), which translates
                // the record's source field. Report notices use the fixed "reportFrame.report"
                // key.
                ConfigStore.showMessage(this.owner.frame, this.owner.localize(this.owner.reportKind), this.owner.localize(this.owner.reportKind), message, null);
            } else {
                String[] message2 = {this.owner.resources.translate("documentFrame.pwdUpdated")};
                ConfigStore.showMessage(this.owner.frame, this.owner.localize(this.owner.reportKind), this.owner.localize(this.owner.reportKind), message2, null);
            }
            ((DocumentFrame) this.owner.frame).saveDocument();
        } else if (DocumentRecord.isReport(this.owner.reportKind)) {
            ((BaseReportFrame) this.owner.frame).model.setPassword(new String(passwordDialog.newPasswordField.getPassword()));
            ((BaseReportFrame) this.owner.frame).save();
            // The report model is saved once before this notice and again after it, while the
            // document branch saves only after its notice.
            if (passwordDialog.newPasswordField.getPassword().length == 0) {
                String[] message3 = {this.owner.resources.translate("documentFrame.pwdClear")};
                ConfigStore.showMessage(this.owner.frame, this.owner.resources.translate("reportFrame.report"), this.owner.resources.translate("reportFrame.report"), message3, null);
            } else {
                String[] message4 = {this.owner.resources.translate("documentFrame.pwdUpdated")};
                ConfigStore.showMessage(this.owner.frame, this.owner.resources.translate("reportFrame.report"), this.owner.resources.translate("reportFrame.report"), message4, null);
            }
            ((BaseReportFrame) this.owner.frame).save();
        }
        // The handler's copy is updated last, only after both dialogs were confirmed.
        this.owner.password = new String(passwordDialog.newPasswordField.getPassword());
    }
}
