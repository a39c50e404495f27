package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmCloseListener2 implements ActionListener {
    private ParentDialog dialog;

    ConfirmCloseListener2(ParentDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The owner must be a AppSettings, otherwise the cast throws ClassCastException. The frame is
     * refreshed before the dialog is disposed.
     */
    public final void actionPerformed(ActionEvent e) {
        ((AppSettings) dialog.owner).updateLeftPane();
        ((AppSettings) dialog.owner).refresh();
        dialog.dispose();
    }
}
