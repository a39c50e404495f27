/*
 * Redraws the preview when the letterhead height field fires an action holding a number different
 * from the letterhead's current height.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IntegerFieldChangeListener implements ActionListener {

    private HeaderSettingsFrame frame;

    IntegerFieldChangeListener(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (HeaderSettingsFrame.updatingFields) {
            return;
        }
        try {
            int currentHeight = frame.letterhead.getLetterheadHeight();
            // Empty or non-numeric text throws NumberFormatException, which is swallowed, so an
            // entry such as abc leaves the preview unchanged.
            int enteredHeight = Integer.parseInt(frame.letterHeadHeightField.getText());   
            if (currentHeight != enteredHeight) {
               frame.refreshPreview();
            }
        }
        catch (NumberFormatException e) {}
    }
}
