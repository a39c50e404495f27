/*
 * Clears the document search filters by reopening the current folder with defaults.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DocumentRecord;

/**
 * Clear button of the document search: shows the current folder again with no search text, all
 * document types and the default time and status filters.
 */
final class AllDocumentActionListener implements ActionListener {
    private AppSettings frame;
    /**
     * glImage and recycleBin are fixed at construction and passed unchanged to openFolderDefaults
     * on every click.
     */
    private final String glImage;
    private final boolean recycleBin;

    AllDocumentActionListener(AppSettings frame, String glImage, boolean recycleBin) {
        this.frame = frame;
        this.glImage = glImage;
        this.recycleBin = recycleBin;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new DocumentRecord carrying only the translated all-documents label stands for the
        // all-types filter; the empty string below clears the search text.
        DocumentRecord docType = new DocumentRecord();
        docType.setRename(frame.messages.translate("ccFrame.allDocument"));
        // Forced, since the folder shown is the same one.
        frame.openFolderDefaults(glImage, frame.currentFolder, "", docType, recycleBin, true);
    }
}
