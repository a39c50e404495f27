package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class SubjectFieldListener implements ActionListener {

    private HeaderSettingsFrame frame;

    SubjectFieldListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String vat1 = frame.letterhead.getVat();
        frame.letterhead.setVat(frame.vatField.getText());
        String vat2 = frame.letterhead.getVat();
        if (!Objects.equals(vat1,vat2)) {
            frame.refreshPreview();
        }
    }
}
