/*
 * Opens the save-version dialog for the version dialog's file. When that dialog reports a save,
 * the version list is reread from disk and the table is redrawn.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the save version dialog and reloads the version
 * list once a version has been saved.
 */

final class SaveVersionListener implements ActionListener {
    private VersionDialog dialog;

    SaveVersionListener(VersionDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent e) {
        SaveVersionDialog saveDialog;
        // The proposed version number is the current row count plus one; with three versions
        // listed, the new one is offered as 4.
        saveDialog = new SaveVersionDialog(dialog.owner, dialog.messages, dialog.file,
                                           dialog.model.getRowCount() + 1);
        saveDialog.display();

        if (saveDialog.isSaved()) {
            // The wait cursor covers only the reload. fireTableDataChanged is needed because
            // loadVersions replaces the list without notifying the table.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dialog.model.loadVersions();
            dialog.model.fireTableDataChanged();
            dialog.validate();
            dialog.repaint();
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
