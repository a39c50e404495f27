package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Synchronizes the original field in the print preferences dialog.
 */
final class FirstTextSyncListener implements DocumentListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    FirstTextSyncListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        // All three document callbacks resync, so insertions, deletions and attribute changes each
        // leave originalLabel equal to the field text.
        syncFirstText();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        syncFirstText();
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        syncFirstText();
    }

    /**
     * Updates the original label from its field in the print preferences dialog.
     */
    private void syncFirstText() {
        // Copies the full text every time, so clearing the field also empties the label.
        frame.originalLabel = frame.originalLabelField.getText();
    }
}
