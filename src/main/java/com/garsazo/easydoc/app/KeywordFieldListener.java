/*
 * Copies the registration number field into the letterhead's reg value on action and redraws the
 * preview only when that stored value changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class KeywordFieldListener implements ActionListener {

    private HeaderSettingsFrame frame;

    KeywordFieldListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Returns early while fields are being filled programmatically.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String regno1 = frame.letterhead.getReg();
        frame.letterhead.setReg(frame.regNoField.getText());
        String regno2 = frame.letterhead.getReg();
        if (!Objects.equals(regno1,regno2)) {
            frame.refreshPreview();
        }
    }
}
