/*
 * Clears the header image: empties the path field, resets the image button to its translated
 * caption and tooltip with no icon, then redraws the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearHeaderImageListener implements ActionListener {

    private HeaderSettingsFrame frame;
    private final JButton headerImageButton;

    ClearHeaderImageListener(HeaderSettingsFrame parent, JButton button) {
        frame = parent;
        headerImageButton = button;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The flag is raised around setText so field listeners that check it ignore this
        // programmatic change; the single refresh at the end covers it instead.
        HeaderSettingsFrame.updatingFields = true;
        frame.headerImageField.setText("");
        HeaderSettingsFrame.updatingFields = false;
        headerImageButton.setIcon(null);
        headerImageButton.setText(frame.bundle.translate("headerFrame.headerImage"));
        headerImageButton.setToolTipText(frame.bundle.translate("headerFrame.headerImage"));
        frame.refreshPreview();
    }
}
