/*
 * Prints each file selected in the frame through one shared PrinterJob once the user confirms the
 * print dialog, asking first for the password of any protected document. Without a selection it
 * only shows a hint message.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import java.awt.print.PrinterJob;
import java.io.File;

/**
 * Task for printing files.
 */
final class PrintFilesTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new print files task.
     *
     * @param holder the action handler
     */
    PrintFilesTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Prints the selected files.
     * Shows an error message if no files are selected.
     */
    public final void run() {
        if ((holder.frame.selectedFiles != null) && (holder.frame.selectedFiles.length > 0)) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName("EasyBilling Printing");

            // A cancelled print dialog returns false and nothing is printed.
            if (job.printDialog()) {
                for (int i = 0; i < holder.frame.selectedFiles.length; i++) {
                    File fileToPrint = holder.frame.selectedFiles[i];
                    Document3 doc = Document3.loadDocument(fileToPrint);
                    // A non-empty password marks a protected document; if the password dialog is
                    // not confirmed, that file is skipped and the remaining files still print.
                    if (doc.getPassword().length() > 0) {
                        PasswordDialog3 pd3 = new PasswordDialog3(holder.frame, holder.frame.messages, doc.getPassword(), doc.getNumber());
                        pd3.showDialog();
                        if (!pd3.isConfirmed()) {
                            continue;
                        }
                    }

                    // Each document is printed into the same job chosen in the dialog above.
                    doc.printDocumentPair(fileToPrint, job);
                }
            }
        } else {
            new com.garsazo.easydoc.util.MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.clickHighlighted")).start();
        }
    }
}
