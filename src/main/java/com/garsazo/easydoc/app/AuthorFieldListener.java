/*
 * Copies the website field's text into the frame's letterhead when the field fires an action, and
 * redraws the preview only when the stored value actually changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class AuthorFieldListener implements ActionListener {

    private HeaderSettingsFrame frame;

    AuthorFieldListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Returns early while another handler is setting fields programmatically.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String authr1 = frame.letterhead.getWebsite();
        frame.letterhead.setWebsite(frame.websiteField.getText());
        String authr2 = frame.letterhead.getWebsite();
        if (!Objects.equals(authr1,authr2)) {
            frame.refreshPreview();
        }
    }
}
