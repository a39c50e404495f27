/*
 * Copies the VAT field into the letterhead and refreshes the preview only when the stored VAT
 * changed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

final class VatChangeListener implements ActionListener {

    private HeaderSettingsFrame frame;

    VatChangeListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Skipped while updatingFields is set, so filling the fields from code writes nothing
        // back.
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        String oldVat = frame.letterhead.getVat();
        frame.letterhead.setVat(frame.vatField.getText());
        String newVat = frame.letterhead.getVat();
        // Compares the letterhead's value before and after with Objects.equals, so null values
        // also compare.
        if (!Objects.equals(oldVat,newVat)) {
            frame.refreshPreview();
        }
    }
}
