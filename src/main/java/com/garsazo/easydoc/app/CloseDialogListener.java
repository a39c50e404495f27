/*
 * Closes the settings frame without keeping changes: it marks the frame as not saved, lets the
 * frame run cancel, then disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

    private HeaderSettingsFrame frame;

    CloseDialogListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        frame.saved = false;
        frame.cancel();
        frame.dispose();
    }
}
