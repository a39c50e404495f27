/*
 * Prepares an e-mail for the current document. It loads optional subject and body templates from
 * the easydoc database and renders them through the frame's settings. It then exports the document
 * to the temp directory in the handler's exportFormat. Finally it passes the file, the customer's
 * e-mail address, subject and body to DataFactory. A database failure only leaves the templates
 * empty, while a write failure shows a message and no mail is started.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Customer;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;

final class MailTask implements Runnable {
    private ActionHandler owner;

    MailTask(ActionHandler actionObj) {
        this.owner = actionObj;
    }

    @Override
    public final void run() {
        ProductInfo config;
        String subjectTemplate = "";
        String bodyTemplate = "";
        try {
            config = new ProductInfo();
            Connection conn = DatabaseManager.connectExisting("easydoc");
            // Keys are built from the upper-cased kind, e.g. kind "invoice" reads
            // EMAIL_SUBJECT_INVOICE and then EMAIL_BODY_INVOICE.
            config.setCode("EMAIL_SUBJECT_" + this.owner.reportKind.toUpperCase());
            config.loadFromDb(conn);
            // An empty stored value leaves the template as "".
            if (config.getValue().length() > 0) {
                subjectTemplate = config.getValue();
            }
            // The same ProductInfo object is reused: only its code changes before the second load.
            config.setCode("EMAIL_BODY_" + this.owner.reportKind.toUpperCase());
            config.loadFromDb(conn);
            if (config.getValue().length() > 0) {
                bodyTemplate = config.getValue();
            }
            conn.close();
        } catch (SQLException | DatabaseException e) {
            // templates are optional; empty subject and body are used instead
        }
        DocumentFrame theFrame = (DocumentFrame) this.owner.frame;
        // Both templates are rendered with the "TEXT" mode against the document's settings.
        String fixedSubject = theFrame.settings.render(subjectTemplate, "TEXT");
        DocumentFrame theFrame2 = (DocumentFrame) this.owner.frame;
        String fixedBody = theFrame2.settings.render(bodyTemplate, "TEXT");
        File attachFile = null;
        try {
            DocumentFrame theFrame3 = (DocumentFrame) this.owner.frame;
            // Path is the temp directory, the trimmed number field passed through
            // DateUtils.toFileName, then the lower-case exportFormat as extension.
            attachFile = new File(String.valueOf(ProductInfo.getDirectory("temp")) + File.separator + DateUtils.toFileName(theFrame3.numberField.getText().trim()) + "." + this.owner.exportFormat);
            if (this.owner.exportFormat.equalsIgnoreCase("PDF")) {
                DocumentFrame theFrame4 = (DocumentFrame) this.owner.frame;
                String path = attachFile.getAbsolutePath();
                theFrame4.exportPdf(path);
            } else if (this.owner.exportFormat.equalsIgnoreCase("XLSX")) {
                DocumentFrame theFrame5 = (DocumentFrame) this.owner.frame;
                String path2 = attachFile.getAbsolutePath();
                theFrame5.exportXlsx(path2);
            } else if (this.owner.exportFormat.equalsIgnoreCase("HTML")) {
                DocumentFrame theFrame6 = (DocumentFrame) this.owner.frame;
                String path3 = attachFile.getAbsolutePath();
                theFrame6.exportHtml(path3);
            }
            DocumentFrame theFrame7 = (DocumentFrame) this.owner.frame;
            // The recipient comes from the document's customer profile.
            Customer profile = theFrame7.settings.getCustomer();
            String mailTo = profile.getEmail();
            SaveParams params = new SaveParams(attachFile, mailTo, fixedSubject, fixedBody);
            DataFactory factory = new DataFactory(params);
            // The mail is handed over only after the attachment has been written.
            factory.start();
        } catch (IOException e2) {
            String[] message = {String.valueOf(this.owner.resources.translate("documentFrame.fileCannotWrite1")) + attachFile.getAbsolutePath() + " " + this.owner.resources.translate("documentFrame.fileCannotWrite2")};
            ConfigStore.showMessage(this.owner.frame, this.owner.resources.translate("documentFrame.document"), this.owner.resources.translate("documentFrame.document"), message, null);
            // Restores the default cursor after the error notice.
            this.owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
