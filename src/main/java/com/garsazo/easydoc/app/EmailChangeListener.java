/*
 * Copies the e-mail field into the frame's letterhead when the field fires an action, and redraws
 * the preview only when the stored address really changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class EmailChangeListener implements ActionListener {

    private HeaderSettingsFrame frame;

    EmailChangeListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // While the static updatingFields flag is set, field events are ignored and the letterhead
        // is left alone.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String oldEmail = frame.letterhead.getEmail();
        frame.letterhead.setEmail(frame.emailField.getText());
        String newEmail = frame.letterhead.getEmail();
        // Objects.equals allows either address to be null.
        if (!Objects.equals(oldEmail,newEmail)) {
            frame.refreshPreview();
        }
    }
}
