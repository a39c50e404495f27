/*
 * Lets the user pick an XLSX target, writes the table held in the frame's statusModel to it
 * through AppUtils.exportTableToExcel, then reports the result. A failed write shows a message
 * naming the path, while success either offers to open the file with the desktop's default
 * application, when the Desktop API is available, or shows a plain confirmation. The wait cursor
 * is set only around the export and is reset in a finally block.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Task for exporting the supplier list to Excel.
 */
final class ExportSupplierListTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new export supplier list task.
     *
     * @param holder the action handler
     */
    ExportSupplierListTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the export operation.
     */
    public final void run() {
        // The chooser receives XLSX, and the export runs only after the user approves a path.
        FileChooser fc = new FileChooser(holder.frame, holder.frame.messages, "XLSX");
        fc.setTitle(holder.frame.messages.translate("ccFrame.exportListCSV"));
        fc.showDialog();

        if (fc.isApproved()) {
            // ok turns false only when the export throws; it decides whether the success path
            // below runs at all.
            boolean ok = true;

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Exports the supplier list to excel file.
            try {
                AppUtils.exportTableToExcel(holder.frame.statusModel.table, fc.getSelectedPath());
            } catch (Exception e) {
                ok = false;

                String[] sa = new String[1];

                // Built from the first translated part, the path, a space and the second
                // translated part.
                sa[0] = holder.frame.messages.translate("documentFrame.fileCannotWrite1") + fc.getSelectedPath() + " " + holder.frame.messages.translate("documentFrame.fileCannotWrite2");
                
                ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportSupplierList"), holder.frame.messages.translate("ccFrame.exportSupplierList"), sa, null);
            } finally {
                holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // Asks whether the file should be opened or no.
            if (ok) {
                File exportedFile = new File(fc.getSelectedPath());

                if (Desktop.isDesktopSupported()) {
                    MessageDialog md = new MessageDialog(holder.frame, holder.frame.messages.translate("ccFrame.exportListCSVed") + "\n" + exportedFile.getAbsolutePath(), holder.frame.messages.translate("ccFrame.exportSupplierList"), holder.frame.messages.translate("button.ok"), holder.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                    // A result of 1 is the second button, Open File; any other index just closes
                    // the dialog.
                    int selectedIndex = md.showDialog();

                    if (selectedIndex == 1) {
                        try {
                            Desktop dt = Desktop.getDesktop();
                            dt.open(exportedFile);
                        } catch (IOException ex) {
                            // A failure to open is only printed, leaving the written file
                            // untouched.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    String[] sa = new String[1];
                    // Without Desktop support the confirmation carries no path.
                    sa[0] = holder.frame.messages.translate("ccFrame.exportListCSVed");
                    ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportSupplierList"), holder.frame.messages.translate("ccFrame.exportSupplierList"), sa, null);
                }
            }

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
