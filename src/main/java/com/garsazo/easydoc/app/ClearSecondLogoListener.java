/*
 * Clears the second logo: empties the second logo path field, resets its button to the translated
 * add-logo caption and tooltip with no icon, then redraws the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearSecondLogoListener implements ActionListener {

    private HeaderSettingsFrame frame;
    private final JButton logoButton;

    ClearSecondLogoListener(HeaderSettingsFrame parent, JButton button) {
        frame = parent;
        logoButton = button;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Listeners that check updatingFields ignore this setText; the preview is refreshed once
        // at the end instead.
        HeaderSettingsFrame.updatingFields = true;
        frame.logoPath2Field.setText("");
        HeaderSettingsFrame.updatingFields = false;
        logoButton.setIcon(null);
        logoButton.setText(frame.bundle.translate("headerFrame.clickAddLogo"));
        logoButton.setToolTipText(frame.bundle.translate("headerFrame.clickAddLogo"));
        frame.refreshPreview();
    }
}
