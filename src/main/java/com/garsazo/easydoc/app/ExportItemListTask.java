/*
 * Lets the user pick an XLSX target, writes the table held in the frame's exportModel to it
 * through AppUtils.exportTableToExcel, then reports the result. On failure the stack trace is
 * printed and a message naming the path is shown; on success the user can open the file with the
 * desktop's default application when the Desktop API is available, or else sees a plain
 * confirmation. The wait cursor covers only the export and is reset in a finally block.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Task for exporting the item list to Excel.
 */
final class ExportItemListTask implements Runnable {
    private ActionHandler2 holder;

    /**
     * Creates a new export item list task.
     *
     * @param holder the action handler
     */
    ExportItemListTask(ActionHandler2 holder) {
        this.holder = holder;
    }

    /**
     * Runs the export operation.
     */
    public final void run() {
        // The XLSX argument goes to the chooser, and nothing is exported unless the user approves
        // a path.
        FileChooser fc = new FileChooser(holder.frame, holder.frame.messages, "XLSX");
        fc.setTitle(holder.frame.messages.translate("ccFrame.exportListCSV"));
        fc.showDialog();

        if (fc.isApproved()) {
            // Cleared only by a failed export, so the open-file offer below appears only after a
            // successful write.
            boolean ok = true;

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Exports the item list to excel file.
            try {
                AppUtils.exportTableToExcel(holder.frame.exportModel.table, fc.getSelectedPath());
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;

                String[] sa = new String[1];

                // The text is the first translated part, the chosen path, a space and the second
                // translated part.
                sa[0] = holder.frame.messages.translate("documentFrame.fileCannotWrite1") + fc.getSelectedPath() + " " + holder.frame.messages.translate("documentFrame.fileCannotWrite2");
                
                ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportItemList"), holder.frame.messages.translate("ccFrame.exportItemList"), sa, null);
            } finally {
                holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            // Asks whether the file should be opened or no.
            if (ok) {
                File exportedFile = new File(fc.getSelectedPath());

                if (Desktop.isDesktopSupported()) {
                    MessageDialog md = new MessageDialog(holder.frame, holder.frame.messages.translate("ccFrame.exportListCSVed") + "\n" + exportedFile.getAbsolutePath(), holder.frame.messages.translate("ccFrame.exportItemList"), holder.frame.messages.translate("button.ok"), holder.frame.messages.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                    // Index 1 means the second button, Open File, was chosen; any other index just
                    // closes the dialog.
                    int selectedIndex = md.showDialog();

                    if (selectedIndex == 1) {
                        try {
                            Desktop dt = Desktop.getDesktop();
                            dt.open(exportedFile);
                        } catch (IOException ex) {
                            // Opening errors are only printed; the exported file stays in place.
                            ex.printStackTrace();
                        }
                    }
                } else {
                    String[] sa = new String[1];
                    // When the Desktop API is unavailable the confirmation is shown without the
                    // path.
                    sa[0] = holder.frame.messages.translate("ccFrame.exportListCSVed");
                    ConfigStore.showMessage(holder.frame, holder.frame.messages.translate("ccFrame.exportItemList"), holder.frame.messages.translate("ccFrame.exportItemList"), sa, null);
                }
            }

            holder.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
