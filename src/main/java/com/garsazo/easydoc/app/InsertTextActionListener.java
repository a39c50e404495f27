package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts the name of the active document into the author field of the print preferences dialog.
 */
final class InsertTextActionListener implements ActionListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    InsertTextActionListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Requires an active document; its name replaces any text already in the author field.
        frame.author.setText(AppSettings.activeDocument.getCompanyName());
    }
}
