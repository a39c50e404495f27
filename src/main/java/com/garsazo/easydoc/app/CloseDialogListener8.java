/*
 * Disposes the unregistered-copy dialog it was given when that dialog's close button fires an
 * action, and does nothing else.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener8 implements ActionListener {

    private UnregisteredDialog dialog;

    CloseDialogListener8(UnregisteredDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.dialog.dispose();
    }
}
