package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class TitleFieldListener implements ActionListener {

    private HeaderSettingsFrame frame;

    TitleFieldListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String titl1 = frame.settings.getEmail();
        frame.settings.setEmail(frame.emailField.getText());
        String titl2 = frame.settings.getEmail();
        if (!Objects.equals(titl1,titl2)) {
            frame.refreshPreview();
        }
    }
}
