package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens for the right alignment of the duplicate print mode.
 */
final class RightAlignItemListener implements ItemListener {

    private PreferencesDialog frame;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     */
    RightAlignItemListener(PreferencesDialog frame) {
        this.frame = frame;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        // No state check: it also fires on deselection, so the value comes from whichever
        // alignment listener runs last.
        frame.duplicateAlign = "right";
    }
}
