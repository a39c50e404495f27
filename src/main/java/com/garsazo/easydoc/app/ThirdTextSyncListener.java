package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Synchronizes the triplicate field in the print preferences dialog.
 */
final class ThirdTextSyncListener implements DocumentListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    ThirdTextSyncListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        // The mode listeners clear this field with setText(""), which fires removeUpdate when it
        // had text, so triplicateLabel empties too.
        syncThirdText();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        syncThirdText();
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        syncThirdText();
    }

    /**
     * Updates the triplicate label from its field in the print preferences dialog.
     */
    private void syncThirdText() {
        // Copies the full text every time, with no trimming.
        frame.triplicateLabel = frame.triplicateLabelField.getText();
    }
}
