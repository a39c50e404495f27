package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Synchronizes the duplicate field in the print preferences dialog.
 */
final class SecondTextSyncListener implements DocumentListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    SecondTextSyncListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        // All three document callbacks resync, so insertions, deletions and attribute changes each
        // leave duplicateLabel equal to the field text.
        syncSecondText();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        syncSecondText();
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        syncSecondText();
    }

    /**
     * Updates the duplicate label from its field in the print preferences dialog.
     */
    private void syncSecondText() {
        // Copies the full text every time, so clearing the field also empties the label.
        frame.duplicateLabel = frame.duplicateLabelField.getText();
    }
}
