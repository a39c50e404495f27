/*
 * Window-closing hook for a ParentDialog: on close it rebuilds the owning main window's left pane,
 * refreshes its view, and only then disposes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the folder list dialog by its window does what its close button does: the main
 * window's folder buttons and view are rebuilt before the dialog is disposed.
 */
final class MainWindowCloseListener extends WindowAdapter {
    private ParentDialog dialog;

    MainWindowCloseListener(ParentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        ((AppSettings) dialog.owner).updateLeftPane();
        ((AppSettings) dialog.owner).refresh();
        // The owner must be an AppSettings or the casts above throw, and disposing comes last so
        // the rebuild runs first.
        dialog.dispose();
    }
}
