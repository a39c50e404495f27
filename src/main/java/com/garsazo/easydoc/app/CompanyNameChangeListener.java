/*
 * Copies the company name field into the letterhead and refreshes the preview only when the stored
 * name changed. It returns at once while the static HeaderSettingsFrame.updatingFields flag is
 * set.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class CompanyNameChangeListener implements ActionListener {

    private HeaderSettingsFrame frame;

    CompanyNameChangeListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String oldCompanyName = frame.letterhead.getCompanyName();
        frame.letterhead.setCompanyName(frame.companyNameField.getText());
        // The name is read back after setting it, so the comparison uses what the letterhead
        // stored; Objects.equals treats two nulls as equal.
        String newCompanyName = frame.letterhead.getCompanyName();
        if (!Objects.equals(oldCompanyName,newCompanyName)) {
            frame.refreshPreview();
        }
    }
}
