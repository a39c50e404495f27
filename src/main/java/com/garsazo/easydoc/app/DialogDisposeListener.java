/*
 * Close-button handler of TermDialog: it disposes the dialog, which ends its modal display so
 * showTermDialog can go on to close its connection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogDisposeListener implements ActionListener {
    private TermDialog dialog;

    DialogDisposeListener(TermDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
