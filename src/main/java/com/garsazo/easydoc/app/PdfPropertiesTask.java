package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;

final class PdfPropertiesTask implements Runnable {
    private ActionHandler owner;

    PdfPropertiesTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        DocumentFrame frame = (DocumentFrame) this.owner.frame;
        Document3 settings = frame.settings;
        // The value from getPdfPassword is passed into the dialog. It is replaced through
        // setPdfPassword with the dialog's password field, and only when the dialog is confirmed.
        String modelPwd = settings.getPdfPassword();
        PasswordDialog4 propertiesDialog = new PasswordDialog4(this.owner.frame, this.owner.resources, modelPwd);
        propertiesDialog.buildAndShow();
        if (propertiesDialog.confirmed) {
            DocumentFrame frame2 = (DocumentFrame) this.owner.frame;
            Document3 settings2 = frame2.settings;
            settings2.setPdfPassword(propertiesDialog.password);
        }
    }
}
