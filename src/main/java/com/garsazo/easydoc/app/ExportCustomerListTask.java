/*
 * Lets the user pick an XLSX target, writes the customer view's table to it through
 * AppUtils.exportTableToExcel, then reports the result. A write failure shows a message naming the
 * path; success offers to open the file with the desktop's default application when the Desktop
 * API is available, or otherwise shows a plain confirmation. The wait cursor is set only around
 * the export itself and reset in a finally block.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Task for exporting the customer list to Excel.
 */
final class ExportCustomerListTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new export customer list task.
     *
     * @param holder the action handler
     */
    ExportCustomerListTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the export operation.
     */
    public final void run() {
        // The XLSX argument is passed to the chooser, and only an approved choice leads to an
        // export.
        FileChooser fc = new FileChooser(holder.frame, holder.frame.messages, "XLSX");
        fc.setTitle(holder.frame.messages.translate("ccFrame.exportListCSV"));
        fc.showDialog();

        if (fc.isApproved()) {
            // ok stays true unless the export throws, and it gates the follow-up dialog so a
            // failed write is never offered for opening.
            boolean ok = true;

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Exports the customer list to excel file.
            try {
                AppUtils.exportTableToExcel(holder.frame.customerView.table, fc.getSelectedPath());
            } catch (Exception e) {
                ok = false;

                String[] sa = new String[1];

                // The message is built as the first translated part, the path, a space and the
                // second translated part.
                sa[0] = holder.frame.messages.translate("documentFrame.fileCannotWrite1") + fc.getSelectedPath() + " " + holder.frame.messages.translate("documentFrame.fileCannotWrite2");
                
                ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportCustomerList"), holder.frame.messages.translate("ccFrame.exportCustomerList"), sa, null);
            } finally {
                holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // Asks whether the file should be opened or no.
            if (ok) {
                File exportedFile = new File(fc.getSelectedPath());

                if (Desktop.isDesktopSupported()) {
                    MessageDialog md = new MessageDialog(holder.frame, holder.frame.messages.translate("ccFrame.exportListCSVed") + "\n" + exportedFile.getAbsolutePath(), holder.frame.messages.translate("ccFrame.exportCustomerList"), holder.frame.messages.translate("button.ok"), holder.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                    // Index 1 is the second button, Open File; any other returned index just
                    // closes the dialog.
                    int selectedIndex = md.showDialog();

                    if (selectedIndex == 1) {
                        try {
                            Desktop dt = Desktop.getDesktop();
                            dt.open(exportedFile);
                        } catch (IOException ex) {
                            // A failure to open the file is only printed, since the export itself
                            // has already succeeded.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    String[] sa = new String[1];
                    // Without Desktop support the confirmation does not include the path.
                    sa[0] = holder.frame.messages.translate("ccFrame.exportListCSVed");
                    ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportCustomerList"), holder.frame.messages.translate("ccFrame.exportCustomerList"), sa, null);
                }
            }

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
