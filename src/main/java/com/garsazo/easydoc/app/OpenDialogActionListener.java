package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the signature dialog from the preferences dialog.
 */
final class OpenDialogActionListener implements ActionListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    OpenDialogActionListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Each click builds a fresh dialog from the preferences dialog's parent and bundle; none
        // is kept or reused.
        final SignatureDialog fileDialog = new SignatureDialog(frame.parent, frame.bundle);
        fileDialog.buildDialog();
    }
}
