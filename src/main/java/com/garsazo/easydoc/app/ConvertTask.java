/*
 * Does all its work in the constructor, one file at a time. Each file is loaded; if it carries a
 * password, a password dialog is shown and the file is skipped unless confirmed. Accepted files go
 * through Document3.updateStatusAndColor with the request's prefix and suffix. The content it
 * returns is described and cached, and the owner, cast to AppSettings, is told the file is done.
 * After the loop the owner opens the whole requested list, skipped files included.
 */
package com.garsazo.easydoc.app;

import java.io.File;

/**
 * Converts each file of a convert request, asking for the
 * password of protected documents first.
 */

final class ConvertTask {

//=============================================================================
/* =============================== Constructor ============================= */

    ConvertTask(ConvertRequest source) {

        try {
            // A null or empty list does nothing at all, not even the final openFiles call.
            if (source.files != null && source.files.length > 0) {
                for (int i = 0; i < source.files.length; ++i) {
                    //Check if password protected
                    com.garsazo.easydoc.report.Document3 document;

                    document = com.garsazo.easydoc.report.Document3.loadDocument(source.files[i]);

                    // An empty password marks the document as unprotected. Otherwise the stored
                    // password and the document number are handed to the dialog.
                    if (document.getPassword().length() > 0) {
                        PasswordDialog3 passwdDlg;
                        passwdDlg = new PasswordDialog3(
                                            source.owner,
                                            new com.garsazo.easydoc.util.Messages(),
                                            document.getPassword(),
                                            document.getNumber());
                        passwdDlg.showDialog();

                        if (!passwdDlg.isConfirmed()) {
                            // A declined prompt skips only this file: it is not processed, cached
                            // or reported as processed.
                            continue;
                        }
                    }

                    File currentFile = source.files[i];

                    {
                        String content =
                            com.garsazo.easydoc.report.Document3.updateStatusAndColor(currentFile,
                                source.prefix, source.suffix);

                        //Update the file cache
                        String index = currentFile.getParentFile().getName() + currentFile.getName();
                        // The cache key is the parent folder's name followed by the file name. For
                        // /data/reports/a.doc the key is "reportsa.doc"; folders above the parent
                        // are not part of it.
                        com.garsazo.easydoc.report.FileCache.store(index, com.garsazo.easydoc.report.FileCache.describeContent(content));
                        //Signal the file has now been processed
                        ((AppSettings) source.owner).processFile(currentFile);
                    }
                }

                ((AppSettings) source.owner).openFiles(source.files);
            }
        }
        catch (Exception e) {
            // Any exception, including a failed AppSettings cast, ends the run at that file and
            // skips openFiles. It is only printed.
            e.printStackTrace();
        }
    }
    
}
