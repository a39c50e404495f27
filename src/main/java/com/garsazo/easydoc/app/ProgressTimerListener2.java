/*
 * On each one-second tick it copies the shared state's progress into the dialog's bar, and once
 * the state reports finished it stops the timer and disposes the modal dialog, which returns
 * control from ProgressDialog.showDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener2 implements ActionListener {
    private ProgressDialog dialog;

    ProgressTimerListener2(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.progressBar.setValue(this.dialog.state.getProgress());
        if (this.dialog.state.isFinished()) {
            this.dialog.timer.stop();
            this.dialog.dispose();
        }
    }
}
