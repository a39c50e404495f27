package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import java.awt.print.PrinterJob;
import java.io.File;

/**
 * Task for printing files with label selection option.
 */
final class PrintFilesWithOptionTask implements Runnable {
    private ActionHandler2 holder;
    private final int printOption;

    /**
     * Creates a new print files with option task.
     *
     * @param holder the action handler
     * @param printOption the label selection option
     */
    PrintFilesWithOptionTask(ActionHandler2 holder, int printOption) {
        this.holder = holder;
        // Kept as given and only passed on; its meaning is decided by printWithLabels.
        this.printOption = printOption;
    }

    /**
     * Prints selected files with label selection option.
     * Shows an error message if no files are selected.
     */
    public final void run() {
        if ((holder.frame.selectedFiles != null) && (holder.frame.selectedFiles.length > 0)) {
            // A single job and dialog serve all selected files, and cancelling prints nothing.
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName("EasyBilling Printing");

            if (job.printDialog()) {
                for (int i = 0; i < holder.frame.selectedFiles.length; i++) {
                    File fileToPrint = holder.frame.selectedFiles[i];
                    Document3 doc = Document3.loadDocument(fileToPrint);
                    // A titled document prints only after confirmation. Skipping one does not stop
                    // the others.
                    if (doc.getPassword().length() > 0) {
                        PasswordDialog3 pd3 = new PasswordDialog3(holder.frame, holder.frame.messages, doc.getPassword(), doc.getNumber());
                        pd3.showDialog();
                        if (!pd3.isConfirmed()) {
                            continue;
                        }
                    }

                    // Every document in this run uses the same option and the same printer chosen
                    // above.
                    doc.printWithLabels(fileToPrint, job, printOption);
                }
            }
        } else {
            new com.garsazo.easydoc.util.MessageThread(holder.frame, holder.frame.messages.translate("ccFrame.clickHighlighted")).start();
        }
    }
}
