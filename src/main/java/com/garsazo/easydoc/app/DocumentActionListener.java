/*
 * Runs the frame's showFolder again on the same current folder with the trimmed search text and
 * the current items of the document type, time range and status combos, plus the scope index.
 * glImage and recycleBin are fixed when the listener is created, so each search field or button
 * gets its own listener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.DateRangeOption;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Status;

/**
 * Enter in the document search field, or the search button beside it: shows the current folder
 * again, filtered by the typed text and the selected search scope, document type, time range and
 * status.
 */
final class DocumentActionListener implements ActionListener {
    private AppSettings frame;
    private final String glImage;
    private final boolean recycleBin;

    /**
     * glImage and recycleBin are copied through unchanged on every search, so a listener built for
     * the recycle bin always searches in recycle mode.
     */
    DocumentActionListener(AppSettings frame, String glImage, boolean recycleBin) {
        this.frame = frame;
        this.glImage = glImage;
        this.recycleBin = recycleBin;
    }

    /**
     * The combos must hold DocumentRecord, DateRangeOption and Status items for the casts to work;
     * headerCells passes its selected index, not its item. A blank search field gives "" after
     * trim.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Forced, since the folder shown is the same one.
        frame.showFolder(glImage, frame.currentFolder, frame.searchField.getText().trim(),
            (DocumentRecord) frame.documentTypeCombo.getSelectedItem(),
            (DateRangeOption) frame.bodyCells.getSelectedItem(),
            (Status) frame.statusCombo.getSelectedItem(), recycleBin, null, "", true,
            frame.headerCells.getSelectedIndex());
    }
}
