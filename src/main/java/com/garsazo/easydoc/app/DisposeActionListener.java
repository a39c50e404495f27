package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the print preferences dialog.
 */
final class DisposeActionListener implements ActionListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    DisposeActionListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
         // Only disposes the dialog; this listener writes no value back anywhere.
         frame.dispose();
    }
}
