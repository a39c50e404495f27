/*
 * Exports the main frame's table to a spreadsheet file and reports the result. The user picks a
 * path in a FileChooser, and AppUtils.exportTableToExcel writes the table there. The wait cursor
 * is shown only around the write, and any exception from it becomes a translated error message
 * rather than propagating. On success the user may open the written file with the desktop's
 * default handler where java.awt.Desktop is supported.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;

/**
 * Export the document list to Excel format.
 */
final class ExportCsvAction implements Runnable {
    /** Reference to main UI frame. */
    private ActionHandler2 mainFrame;

    /**
     * @param parent main UI frame.
     */
    ExportCsvAction(final ActionHandler2 parent) {
        mainFrame = parent;
    }

    /**
     * Export the document list to Excel format.
     */
    @Override
    public final void run() {
        // The chooser gets "XLSX" together with the frame and its messages; its title is set
        // before showDialog, which must run before isApproved and getSelectedPath are read.
        FileChooser fileChooser = new FileChooser(
                mainFrame.frame, mainFrame.frame.messages, "XLSX");
        fileChooser.setTitle(mainFrame.frame.messages.translate(
                "ccFrame.exportListCSV"));
        fileChooser.showDialog();
        if (fileChooser.isApproved()) {
            // Set only after exportTableToExcel returns, so the success branch below is skipped
            // when the write throws.
            boolean exported = false;

            mainFrame.frame.setCursor(
                    Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // Any Exception from the write is caught, and the user sees a message built from
                // two translated pieces with the selected path between them.
                AppUtils.exportTableToExcel(
                        mainFrame.frame.table, fileChooser.getSelectedPath());
                exported = true;
            } catch (Exception ex) {
                String[] msg = new String[] {
                        mainFrame.frame.messages.translate(
                        "documentFrame.fileCannotWrite1")
                        + fileChooser.getSelectedPath() + " "
                        + mainFrame.frame.messages.translate(
                                "documentFrame.fileCannotWrite2") };
                ConfigStore.showMessage(mainFrame.frame,
                        mainFrame.frame.messages.translate(
                                "ccFrame.exportDocumentList"),
                        mainFrame.frame.messages.translate(
                                "ccFrame.exportDocumentList"),
                        msg, null);
            }
            finally {
                // Resets the cursor on both the success and the failure path.
                mainFrame.frame.setCursor(
                        Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            if (exported) {
                File excelFile = new File(fileChooser.getSelectedPath());
                if (Desktop.isDesktopSupported()) {
                    MessageDialog messageDialog = new MessageDialog(
                            mainFrame.frame,
                            mainFrame.frame.messages.translate(
                                    "ccFrame.exportListCSVed") + "\n"
                            + excelFile.getAbsolutePath(),
                            mainFrame.frame.messages.translate(
                            "ccFrame.exportDocumentList"),
                            mainFrame.frame.messages.translate(
                            "button.ok"),
                            mainFrame.frame.messages.translate(
                            "button.openFile"),
                            ImageLoader.loadIcon("images/ok16.png"),
                            ImageLoader.loadIcon("images/openFile16.png"));
                    // A result of 1 opens the file through Desktop; any other result just closes
                    // the dialog. An IOException from open is only printed.
                    if (messageDialog.showDialog() == 1) {
                        try {
                            Desktop desktop = Desktop.getDesktop();
                            desktop.open(excelFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // Without Desktop support the user gets a plain translated confirmation with
                    // no option to open the file.
                    String[] msg = new String[] {
                        mainFrame.frame.messages.translate(
                                "ccFrame.exportDocumentListCSVed") };
                    ConfigStore.showMessage(mainFrame.frame,
                            mainFrame.frame.messages.translate(
                                    "ccFrame.exportDocumentList"),
                                    mainFrame.frame.messages.translate(
                                            "ccFrame.exportDocumentList"),
                            msg, null);
                }
            }
            mainFrame.frame.setCursor(
                    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
