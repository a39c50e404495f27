package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class VersionFieldListener implements ActionListener {

    private HeaderSettingsFrame frame;

    VersionFieldListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String vers1 = frame.letterhead.getCompanyName();
        frame.letterhead.setCompanyName(frame.companyNameField.getText());
        String vers2 = frame.letterhead.getCompanyName();
        if (!Objects.equals(vers1,vers2)) {
            frame.refreshPreview();
        }
    }
}
