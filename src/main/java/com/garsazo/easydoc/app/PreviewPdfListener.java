/*
 * Writes the current document to a new PDF in the temp directory and opens it. It tries a
 * configured command first, then the platform Desktop, and finally a dialog shown when both fail.
 * The file name comes from the number field, cut down to letters, digits, underscores and hyphens.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.report.ProductInfo;

/**
 * Exports the payment document to a temp PDF and opens it, preferring the command held in
 * AppSettings.currentTitle.
 */
final class PreviewPdfListener implements ActionListener {
    private MainFrame form;

    PreviewPdfListener(MainFrame form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent ae) {
        File file = null;

        try {
            String fileName = form.frame.numberField.getText();
            // For example, a number field of "No. 7/A" becomes "No7A" and then "No7A-payment".
            fileName = fileName.replaceAll("[^a-zA-Z0-9_-]", "");
            fileName += "-payment";
            file = new File(ProductInfo.getDirectory("temp"), fileName + ".pdf");

            // An existing file is never overwritten: if No7A-payment.pdf exists,
            // No7A-payment-1.pdf, then -2 and so on are tried until a name is free.
            for (int i = 1; file.exists(); i++) {
                file = new File(ProductInfo.getDirectory("temp"), fileName + "-" + (i) + ".pdf");
            }
            form.frame.exportPdf(file.getAbsolutePath());
            // With a command set, it runs with the path as its argument and the desktop fallback is
            // skipped.
            if (AppSettings.currentTitle.length() > 0) {
                Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file.getAbsolutePath()});
                return;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        // Reached when no command is set or an IOException was caught above. If the export left no
        // file, a translated preview-unavailable message is shown instead.
        if (file.exists()) {
            try {
                // Without Desktop support the method returns without showing anything.
                if (!Desktop.isDesktopSupported()) {
                    return;
                } else {
                    Desktop desk = Desktop.getDesktop();
                    desk.open(file);
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                try {
                    // When Desktop.open fails and no command is set, ExternalViewerDialog is
                    // shown. The second check then runs the command if currentTitle is non-empty
                    // after the dialog.
                    if (AppSettings.currentTitle.length() == 0) {
                        ExternalViewerDialog dialog = new ExternalViewerDialog(form.frame.parentFrame,
                            form.frame.messages);
                        dialog.showDialog();
                    }
                    if (AppSettings.currentTitle.length() > 0) {
                        Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file.getAbsolutePath()});
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            String message[] = { form.frame.messages.translate("documentFrame.previewNA") };
            ConfigStore.showMessage(form.frame.parentFrame,
                form.frame.messages.translate("tip.preview"),
                form.frame.messages.translate("tip.preview"), message, null);
        }
    }
}
