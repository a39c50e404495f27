/*
 * Disposes the trial-end dialog it was given when that dialog's close button fires, and has no
 * other effect.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener3 implements ActionListener {

    private TrialEndDialog dialog;

    DialogCloseListener3(TrialEndDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.dialog.dispose();
    }
}
