package com.garsazo.easydoc.app;

import java.io.File;

/**
 * Processes a large batch of files, updating the progress
 * state after each file.
 */

final class ProgressTask2 {

//=============================================================================
/* ================================= Methods =============================== */

    ProgressTask2(ProgressState2 progress) {
        try {
            String index;

            // With a null or empty list, finished is still set below, so the timer still closes
            // the dialog.
            if (progress.files != null && progress.files.length > 0) {
                //Process each of the files in the list
                for (int i = 0; i < progress.files.length; ++i) {

                    //Check if password protected
                    com.garsazo.easydoc.report.Document3 document;

                    document = com.garsazo.easydoc.report.Document3.loadDocument(progress.files[i]);

                    // A non-empty title is treated as password protection. Cancelling skips the
                    // file, and done is not updated for it.
                    if (document.getPassword().length() > 0) {
                        PasswordDialog3 passwdDlg;
                        passwdDlg = new PasswordDialog3(progress.owner,
                                                        new com.garsazo.easydoc.util.Messages(),
                                                        document.getPassword(),
                                                        document.getNumber());
                        passwdDlg.showDialog();

                        if (!passwdDlg.isConfirmed()) {
                            continue;
                        }
                    }

                    File file = progress.files[i];

                    {
                        String content = com.garsazo.easydoc.report.Document3.markStatus(file, progress.sizeLimit);

                        // The cache key joins the parent folder name and the file name, e.g.
                        // "docs" and "a.txt" give "docsa.txt".
                        index = file.getParentFile().getName() + file.getName();
                        com.garsazo.easydoc.report.FileCache.store(index, com.garsazo.easydoc.report.FileCache.describeContent(content));
                        ((AppSettings) progress.owner).processFile(file);

                        //Update the processing status
                        progress.done = i;
                    }
                }

                // opened once, on the event thread; ProgressTimerListener4 only closes the dialog
                javax.swing.SwingUtilities.invokeLater(() -> ((AppSettings)progress.owner).openFiles(progress.files));

            }

            // If another exception escapes the loop, this line is not reached and finished is set
            // in the catch below.
            progress.finished = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            progress.finished = true;
        }
    }
}
