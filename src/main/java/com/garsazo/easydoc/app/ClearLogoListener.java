/*
 * Clears the first logo: empties the logo path field, resets the logo button to the translated
 * add-logo caption and tooltip with no icon, then redraws the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearLogoListener implements ActionListener {

    private HeaderSettingsFrame frame;
    private final JButton logoButton;

    ClearLogoListener(HeaderSettingsFrame parent, JButton button) {
        frame = parent;
        logoButton = button;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Listeners that check updatingFields ignore this setText; the preview is refreshed once
        // at the end instead.
        HeaderSettingsFrame.updatingFields = true;
        frame.logoPathField.setText("");
        HeaderSettingsFrame.updatingFields = false;
        logoButton.setIcon(null);
        logoButton.setText(frame.bundle.translate("headerFrame.clickAddLogo"));
        logoButton.setToolTipText(frame.bundle.translate("headerFrame.clickAddLogo"));
        frame.refreshPreview();
    }
}
